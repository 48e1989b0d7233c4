// Stand-in for the MLW channel SDK (stubs/, see README): a receiver's @Subscribe methods hear the
// SDK's events.
package com.miaolewan.sdk.event;

public abstract class SDKEventReceiver {
}
