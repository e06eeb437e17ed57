// Stand-in for the TakePhoto library: uses the system's picker, camera and crop intents, copying the picture when no cropper answers.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int PICK = 7601;
    private static final int CAPTURE = 7602;
    private static final int CROP = 7603;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outUri;
    private int aspectX;
    private int aspectY;
    private boolean correctImage;
    private File captureFile;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outUri = savedInstanceState.getParcelable("takephoto_out");
            aspectX = savedInstanceState.getInt("takephoto_ax");
            aspectY = savedInstanceState.getInt("takephoto_ay");
            correctImage = savedInstanceState.getBoolean("takephoto_correct");
            String capture = savedInstanceState.getString("takephoto_capture");
            captureFile = capture == null ? null : new File(capture);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto_out", outUri);
        outState.putInt("takephoto_ax", aspectX);
        outState.putInt("takephoto_ay", aspectY);
        outState.putBoolean("takephoto_correct", correctImage);
        outState.putString("takephoto_capture", captureFile == null ? null : captureFile.getPath());
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        correctImage = options != null && options.isCorrectImage();
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        remember(outPutUri, options);
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), PICK);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        remember(outPutUri, options);
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        captureFile = new File(dir, "takephoto_capture.jpg");
        captureFile.delete();
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, shareable(captureFile))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK && requestCode != CAPTURE && requestCode != CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        if (requestCode == PICK) {
            Uri picked = data == null ? null : data.getData();
            if (picked == null) {
                listener.takeFail(TResult.of(), "no picture was picked");
            } else {
                crop(picked);
            }
        } else if (requestCode == CAPTURE) {
            if (captureFile == null || captureFile.length() == 0) {
                listener.takeFail(TResult.of(), "the camera returned no picture");
                return;
            }
            if (correctImage) {
                correctRotation(captureFile);
            }
            crop(Uri.fromFile(captureFile));
        } else {
            deliver();
        }
    }

    private void remember(Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        aspectX = options == null ? 0 : options.getAspectX();
        aspectY = options == null ? 0 : options.getAspectY();
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(), "no app can handle " + intent.getAction());
        }
    }

    /** Crops with the system cropper when there is one, else copies the picture into the output file. */
    private void crop(Uri source) {
        Uri input = "file".equals(source.getScheme()) ? shareable(new File(source.getPath())) : source;
        Intent crop = new Intent("com.android.camera.action.CROP")
                .setDataAndType(input, "image/*")
                .putExtra("crop", "true")
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .putExtra(MediaStore.EXTRA_OUTPUT, outUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (aspectX > 0 && aspectY > 0) {
            crop.putExtra("aspectX", aspectX).putExtra("aspectY", aspectY);
        }
        if (crop.resolveActivity(activity.getPackageManager()) != null) {
            start(crop, CROP);
            return;
        }
        File out = new File(outUri.getPath());
        try (InputStream in = activity.getContentResolver().openInputStream(source);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
        } catch (Exception e) {
            listener.takeFail(TResult.of(), "could not copy the picture: " + e.getMessage());
            return;
        }
        deliver();
    }

    private void deliver() {
        File out = outUri == null ? null : new File(outUri.getPath());
        if (out != null && out.length() > 0) {
            listener.takeSuccess(TResult.of(new TImage(out.getPath())));
        } else {
            listener.takeFail(TResult.of(), "the cropped picture is missing");
        }
    }

    /** Turns a camera photo upright according to its EXIF orientation. */
    private static void correctRotation(File file) {
        try {
            int orientation = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            Bitmap bitmap = degrees == 0 ? null : BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            try (OutputStream os = new FileOutputStream(file)) {
                rotated.compress(Bitmap.CompressFormat.JPEG, 95, os);
            }
        } catch (Exception ignored) {
            // The photo stays as the camera wrote it.
        }
    }

    /** A content Uri through the app's "<package>.fileprovider" on Android 7+, else a file Uri. */
    private Uri shareable(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            } catch (Exception ignored) {
                // No such provider: fall back on the file Uri.
            }
        }
        return Uri.fromFile(file);
    }
}
