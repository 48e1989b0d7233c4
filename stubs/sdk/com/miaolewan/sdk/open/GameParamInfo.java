// Stand-in for the MLW channel SDK (stubs/, see README): the game's parameters for initSdk.
package com.miaolewan.sdk.open;

public class GameParamInfo {
}
