/* Stand-in for the billing SDK's native library libmegjb, which can't be had here.
 * CmgameApplication loads it with System.loadLibrary("megjb"); nothing calls into it,
 * so the library is empty. The build compiles it to target/native/libmegjb.so. */
