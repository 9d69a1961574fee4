package com.peltarel.house.bdmap;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f0900e7;

		public static final int map_err_TypeCriteriaException = 0x7f0900fb;
		public static final int map_err_TypeNetWorkException = 0x7f0900fc;
		public static final int map_err_TypeNone = 0x7f0900fd;
		public static final int map_err_TypeServerCheckKeyError = 0x7f0900fe;
		public static final int map_err_TypeServerError = 0x7f0900ff;
	}
}
