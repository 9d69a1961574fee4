/*
 * Static helpers for the Baidu location SDK: coordinate-type names, a check for result codes that
 * carry a usable fix, and a mapping from failure codes to error-message resource ids in R.string.
 */
package com.peltarel.house.bdmap;

public class Utils {

    public static float[] EARTH_WEIGHT = {0.1f,
            0.2f,
            0.4f,
            0.6f,
            0.8f};

    public static final String CoorType_GCJ02 = "gcj02";
    public static final String CoorType_BD09LL = "bd09ll";
    public static final String CoorType_BD09MC = "bd09";

      // 61: GPS result, 66: offline result, 161: network result
      public static boolean isValidRequest(int errorCode) {
          switch (errorCode) {
              case 61:
              case 161:
              case 66:
                  return true;
          }
          return false;
      }

    /**
     * Codes 62, 63, 505 and 167 each get their own message. Any other code falls back to
     * map_err_TypeNone, including the success codes 61, 66 and 161.
     */
    public static int getBDErrorString(int errorCode){
        switch (errorCode){
            case  62:
                return R.string.map_err_TypeCriteriaException;
            case  63:
                return R.string.map_err_TypeNetWorkException;
            case  505:
                return R.string.map_err_TypeServerCheckKeyError;
            case  167:
                return R.string.map_err_TypeServerError;
        }
        return R.string.map_err_TypeNone;
    }
}
