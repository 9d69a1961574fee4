package com.peltarel.house.houseProtect;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.peltarel.house.R;
import com.peltarel.house.databinding.ActivityMainBinding;

/**
 * 主界面
 */
public class MainActivity extends AppCompatActivity {
    /**
     * true: 登录被取消或失败
     */
    public static final String MAIN_BUNDLE_EXTRA_ERROR = "MAIN_BUNDLE_EXTRA_ERROR";

    private ActivityMainBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
    }
}
