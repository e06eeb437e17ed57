/*
 * Home screen for the store side. onCreate binds the four tab buttons to onViewClicked, registers
 * with EventBus and posts "login". Its own onEvent receives that post, starts chat listening
 * through MainActivity.chatListener and sets the current chat user; initView then opens the orders
 * tab. onViewClicked greys every tab, highlights the tapped one, creates its fragment on first use
 * and hands it to switchContentFragment. That method keeps fragments alive by hiding and showing
 * them rather than replacing them. onResume routes notification clicks through
 * MainActivity.routePushClick.
 */
package com.norrinex.app.activity.technician;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinex.app.R;
import com.norrinex.app.activity.BaseActivity;
import com.norrinex.app.activity.customer.MainActivity;
import com.norrinex.app.fragment.AccountFragment;
import com.norrinex.app.fragment.MineFragment;
import com.norrinex.app.fragment.Order2Fragment;
import com.norrinex.app.fragment.ProductFragment;
import com.norrinex.app.model.UserEntity;
import com.norrinex.app.user.UserManager;
import com.norrinex.app.utils.U;
import com.orhanobut.logger.Logger;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The store's home: a bottom bar of four tabs (orders, products, account, mine) swaps fragments
 * inside ll_content; the screen also starts chat and handles push clicks.
 */
public class TechnicianMainActivity extends BaseActivity {

    private ImageView ivOrder;
    private TextView tvOrder;
    private ImageView ivProduct;
    private TextView tvProduct;
    private ImageView ivAccount;
    private TextView tvAccount;
    private ImageView ivMine;
    private TextView tvMine;
    /**
     * Red dot on the mine tab, shown or hidden only by unReadMessageObserver.
     */
    private ImageView ivUnreadTag;

    /**
     * The four tab fragments are created on first tap and kept for the activity's lifetime, so a
     * tab's state survives switching away and back.
     */
    private Order2Fragment order2Fragment;
    private ProductFragment productFragment;
    private AccountFragment accountFragment;
    private MineFragment mineFragment;
    /**
     * The fragment now on screen; null until the first switch.
     */
    private Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_main);
        ivOrder = (ImageView) findViewById(R.id.iv_order);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        ivProduct = (ImageView) findViewById(R.id.iv_product);
        tvProduct = (TextView) findViewById(R.id.tv_product);
        ivAccount = (ImageView) findViewById(R.id.iv_account);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        ivMine = (ImageView) findViewById(R.id.iv_mine);
        tvMine = (TextView) findViewById(R.id.tv_mine);
        ivUnreadTag = (ImageView) findViewById(R.id.iv_unread_tag);
        // All four buttons share one handler, which picks the tab by view id.
        findViewById(R.id.ll_order_btn).setOnClickListener(this::onViewClicked);
        findViewById(R.id.ll_product_btn).setOnClickListener(this::onViewClicked);
        findViewById(R.id.ll_account_btn).setOnClickListener(this::onViewClicked);
        findViewById(R.id.ll_mine_btn).setOnClickListener(this::onViewClicked);
        // Registered before the post, because this activity's own onEvent starts chat on "login".
        EventBus.getDefault().register(this);
        // With EventBus's default posting mode, onEvent runs inside this call, so chat is set up
        // before the first tab is built. Any other registered subscriber also receives "login".
        EventBus.getDefault().post("login");
        initView();
    }

    @Override
    protected void initView() {
        // Selects the orders tab through the same path as a user tap, so first-show and later
        // switches behave alike.
        onViewClicked(findViewById(R.id.ll_order_btn));
    }

    public void onViewClicked(View view) {
        // Resets all tabs first, so exactly one tab ends up highlighted.
        setOnClickDefault();
        switch (view.getId()) {
            case R.id.ll_order_btn:
                tvOrder.setTextColor(getResources().getColor(R.color.colPink));
                ivOrder.setSelected(true);
                if (order2Fragment == null) {
                    order2Fragment = new Order2Fragment();
                }
                switchContentFragment(order2Fragment);
                break;
            case R.id.ll_product_btn:
                tvProduct.setTextColor(getResources().getColor(R.color.colPink));
                ivProduct.setSelected(true);
                if (productFragment == null) {
                    productFragment = new ProductFragment();
                    // Only the product and mine fragments are handed this activity.
                    productFragment.setActivity(this);
                }
                switchContentFragment(productFragment);
                break;
            case R.id.ll_account_btn:
                tvAccount.setTextColor(getResources().getColor(R.color.colPink));
                ivAccount.setSelected(true);
                if (accountFragment == null) {
                    accountFragment = new AccountFragment();
                }
                switchContentFragment(accountFragment);
                break;
            case R.id.ll_mine_btn:
                tvMine.setTextColor(getResources().getColor(R.color.colPink));
                ivMine.setSelected(true);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    mineFragment.setActivity(this);
                }
                switchContentFragment(mineFragment);
                break;
        }
    }

    public void setOnClickDefault() {
        // Puts every label back to the color_9 grey and clears the selected state of every icon
        // before one tab is highlighted again.
        tvOrder.setTextColor(getResources().getColor(R.color.color_9));
        tvProduct.setTextColor(getResources().getColor(R.color.color_9));
        tvAccount.setTextColor(getResources().getColor(R.color.color_9));
        tvMine.setTextColor(getResources().getColor(R.color.color_9));

        ivOrder.setSelected(false);
        ivProduct.setSelected(false);
        ivAccount.setSelected(false);
        ivMine.setSelected(false);
    }

    /**
     * Hides the current fragment and adds the target once, or shows it again.
     */
    public void switchContentFragment(Fragment to) {
        // On the first switch there is no current fragment, so a bare Fragment that was never
        // added stands in and the hide call below never gets null.
        if (mContent == null) {
            mContent = new Fragment();
        }
        // Tapping the tab that is already showing does nothing.
        if (mContent != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A fragment is added into ll_content only the first time; after that it is only
            // shown, so it is never added twice.
            if (!to.isAdded()) {
                // commitAllowingStateLoss does not throw when the activity's state has already
                // been saved. The switch can then be lost if the activity is recreated.
                transaction.hide(mContent).add(R.id.ll_content, to).commitAllowingStateLoss();
            } else {
                transaction.hide(mContent).show(to).commitAllowingStateLoss();
            }
            // Recorded after the commit so the next switch hides this fragment.
            mContent = to;
        }
    }

    /**
     * Results of the fragments' own requests reach them through super. The product page opened
     * from a push (7700) was started by this activity, so its result is handed to the product
     * list here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also requires the fragment to be added, so a 7700 result that arrives before the
        // products tab was ever opened is dropped.
        if (requestCode == 7700 && productFragment != null && productFragment.isAdded()) {
            productFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the app to the background instead of closing the home.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            U.mainExit(this);
            // Returning true consumes Back, so super never finishes this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the unread count as text ("" for none), shows the badge on the mine tab and tells
     * MineFragment through "unread".
     */
    IUnReadMessageObserver unReadMessageObserver = i -> {
        Logger.d("未读消息数量 " + i);
        if (i > 0) {
            // The count is kept as text: 3 unread becomes "3".
            UserManager.getInstance().unreadCount = i + "";
            ivUnreadTag.setVisibility(View.VISIBLE);
        } else {
            UserManager.getInstance().unreadCount = "";
            ivUnreadTag.setVisibility(View.GONE);
        }
        // Posted on every change, zero included, so MineFragment can clear its own display as
        // well.
        EventBus.getDefault().post("unread");
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Removes the same observer instance passed to chatListener on login, so the removal
        // matches the registration.
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadMessageObserver);
    }

    @Subscribe
    public void onEvent(String event) {
        if ("login".equals(event)) {
            // userData is read when the event arrives, so it must already be set by login before
            // this screen opens.
            UserEntity userData = UserManager.getInstance().userData;
            MainActivity.chatListener(this, unReadMessageObserver);
            // Chat identity is built from the user's personId, personName and personIcon URL.
            UserInfo userInfo = new UserInfo(userData.getPersonId(), userData.getPersonName(), Uri.parse(userData.getPersonIcon()));
            RongIM.getInstance().setCurrentUserInfo(userInfo);
        }
    }

    /*
    点击信鸽通知栏进入App的处理：与客户首页同一套跳转
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the background after a notification tap.
        MainActivity.routePushClick(this);
    }
}
