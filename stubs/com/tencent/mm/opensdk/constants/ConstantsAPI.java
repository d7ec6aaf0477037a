// Stand-in for the WeChat open SDK's ConstantsAPI (com.tencent.mm.opensdk.constants): the command
// types that requests and responses report through getType().
package com.tencent.mm.opensdk.constants;

public class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
}
