// Stand-in for the Intelspace (haowei) lock SDK Device (not served): a found lock, only handed back to unlock.
package com.intelspace.library.module;

public class Device {
}
