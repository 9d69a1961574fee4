package com.peltarel.house.zxing.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 扫描家报二维码
 */
public class CaptureActivity extends AppCompatActivity {
}
