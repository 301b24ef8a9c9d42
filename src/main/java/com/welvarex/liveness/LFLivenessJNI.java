/*
 * Loads two native libraries and binds Java methods to a native liveness wrapper. The static block
 * loads both libraries and runs nativeClassInit, and a positive result sets sInitialized.
 * getInstance refuses to create an instance unless that flag is set. An instance creates a native
 * handle from a key, model path, input data and params, and the remaining methods call straight
 * into native code. The constants name the native return codes and the NV21 format value.
 */
package com.welvarex.liveness;

import android.util.Log;

class LFLivenessJNI {

    private static final String TAG = LFLivenessJNI.class.getSimpleName();
    
    static {
        try {
            // If either load throws UnsatisfiedLinkError, nativeClassInit is skipped and
            // sInitialized keeps its default false.
            System.loadLibrary("cvfinance_api");
            System.loadLibrary("lf_liveness");            

            // A positive result sets the flag and zero clears it; a negative result leaves it
            // unchanged, which is false unless set earlier.
            int ret = nativeClassInit();
            if (ret > 0) {
            	sInitialized = true;
            }
            if (ret == 0) {
            	sInitialized = false;
            }
        } catch (UnsatisfiedLinkError e) {
            // Only UnsatisfiedLinkError is caught, so a failed load is logged and class loading
            // still completes; getInstance then throws.
            Log.d(TAG, "finance library not found!");
            Log.d(TAG, e.getLocalizedMessage());
        }
    }
    
    /**
     * Declared after the static block but without an initializer, so the value set there is not
     * reset when this declaration is reached.
     */
    private static boolean sInitialized;
    private long handle = 0;
    
    /**
     * Private, so instances come only from getInstance.
     */
    private LFLivenessJNI() { 
    }

    public int createWrapperHandle(String key, String modelPath, String inputData,
                                   String params) {
        return cv_finance_create_wrapper_handle(key, modelPath, inputData,params);
    }

    /**
     * Each call returns a fresh instance, and it throws a plain Exception whenever the libraries
     * or nativeClassInit did not succeed.
     */
    public static LFLivenessJNI getInstance() throws Exception {
    	if (!sInitialized) {
    		throw new Exception("Finance library not found!!");
    	}
    	return new LFLivenessJNI(); 
    }

    public void destroyInstance() {
    	cv_finance_destroy_wrapper_handle();
    }

    private static native int nativeClassInit();

    private native int cv_finance_create_wrapper_handle(String key, String modelPath, String inputData,
                                                        String params);
    public native void cv_finance_destroy_wrapper_handle();
    public native int cv_finance_wrapper_begin(int timeout);
    public native int cv_finance_wrapper_add_sequential_info(int type, String inputParams);
    public native int cv_finance_wrapper_set_static_info(int type, String inputParams);
    public native LFLivenessSDK.LFLivenessResult[] cv_finance_wrapper_input(byte[] data, int width, int height, int stride, int format, int timestamp, int tag, int tag2, int tag3, int tag4, double fov_x);
    public native int cv_finance_wrapper_end();
    public native LFLivenessSDK.LFLivenessImageResult[] cv_finance_wrapper_get_images(int type, int needScale);
    public native byte[] cv_finance_wrapper_get_result();
    public native byte[] cv_finance_wrapper_get_video();
    
    // Error codes with negative values
    public static final int CV_E_INVALIDARG             = -1;   ///< Invalid Argument 
    public static final int CV_E_HANDLE                 = -2;   ///< Invalid handle
    public static final int CV_E_OUTOFMEMORY            = -3;   ///< Out of memory
    public static final int CV_E_FAIL                   = -4;   ///< Failure
    public static final int CV_E_DELNOTFOUND            = -5;   ///< Module not found
    public static final int CV_E_NOT_BEGIN              = -6;
    public static final int CV_E_NOT_END                = -7;
    public static final int CV_E_TRACKING_MISSED        = -8;   ///< Fails to detect and track face.
    public static final int CV_E_NO_VIDEO               = -9;   ///< No video record
    public static final int CV_E_FACE_OUTOF_BOUND       = -10;
    public static final int CV_E_FACE_TOO_FAR           = -11;
    public static final int CV_E_FACE_TOO_CLOSE         = -12;
    // Global Enum
    public static final int CV_OK                       = 0;    ///< success
    /**
     * Shares the value -1 with CV_E_INVALIDARG, so a -1 must be read according to which call
     * returned it.
     */
    public static final int CV_LIVENESS_NONE            = -1;   ///< none
    public static final int CV_PIX_FMT_NV21             = 3;    ///< nv21 pixel format
    
}
