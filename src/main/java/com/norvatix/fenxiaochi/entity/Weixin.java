/*
 * Holds one static BaseResp, shared by every class that reads or assigns it.
 */
package com.norvatix.fenxiaochi.entity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class Weixin {
    public static BaseResp resp;
}
