package com.norrinex.app;

import static org.junit.Assert.*;

import com.norrinex.app.activity.LoginActivity;
import com.norrinex.app.activity.SplashActivity;
import com.norrinex.app.activity.customer.MainActivity;

import org.junit.Test;

public class StartSmokeTest extends AppTestBase {
    @Test
    public void splashOpensLogin() {
        SplashActivity splash = start(SplashActivity.class, null);
        waitUntil(splash::isFinishing);
        assertTrue(next(splash) instanceof LoginActivity);
    }

    @Test
    public void customerLogsIn() {
        assertTrue(login(CUSTOMER) instanceof MainActivity);
    }
}
