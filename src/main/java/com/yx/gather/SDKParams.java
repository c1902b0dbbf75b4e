package com.yx.gather;

/**
 * Channel parameters handed to SdkChannelBase.initSDK; the channels of this build read none.
 */
public class SDKParams {
}
