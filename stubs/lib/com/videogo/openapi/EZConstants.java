// Stand-in for the EZVIZ SDK's EZConstants (not served): only the video levels the app uses.
package com.videogo.openapi;

public class EZConstants {
    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET, VIDEO_LEVEL_BALANCED, VIDEO_LEVEL_HD, VIDEO_LEVEL_SUPERCLEAR;

        public int getVideoLevel() {
            return ordinal();
        }
    }
}
