package com.peltarel.house.mima.bean.aidl;

parcelable EventWithIMService;
