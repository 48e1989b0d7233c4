// Stand-in for the MLW channel SDK (stubs/, see README): named parameters of an SDK call.
package com.miaolewan.sdk.open;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
