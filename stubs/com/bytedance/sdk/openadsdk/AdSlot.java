// Stand-in for the ad SDK's AdSlot (outside code, not served by any registry): only named as a type.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
}
