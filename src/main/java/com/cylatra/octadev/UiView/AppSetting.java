package com.cylatra.octadev.UiView;

public class AppSetting {
    // The launcher's carousel item last opened, so coming back lands on it.
    public static int position_cat_live = 0;
}
