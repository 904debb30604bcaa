/*
 * Holds result codes and Chinese user-facing messages as interface constants, which are implicitly
 * public, static and final.
 */
package com.ld.sdk.account;

/**
 * Several names share a value: CODE_B, CODE_E and QUIT_LOGIN are all 2, and CODE_A and CODE_V are
 * both 3, so a switch cannot list two of them as separate case labels.
 */
public interface ResultCodes {

    //msg response codes ==================================

    //判断代码
    int CODE_A =3,  CODE_B=2, CODE_C=-1, CODE_D=1,CODE_E=2,QUIT_LOGIN =2,
            CODE_F=8,CODE_G=9,CODE_H=10,CODE_I=11,CODE_J=12,CODE_K=13,CODE_L=14,CODE_M=15,CODE_N=16,CODE_O=20,CODE_P=21,CODE_Q=22,CODE_R=23,
            CODE_S=24,CODE_T=27,CODE_U=31,CODE_V=3,CODE_W=1000,CODE_X=1001,CODE_Y=1002,CODE_Z=1003;
    int CODE_LOWER_Y =88,CODE_LOWER_Z=89;

    String MESSAGE_A = "网络异常！", MESSAGE_B = "服务器数据错误，请联系客服！", MESSAGE_C = "参数错误！", MESSAGE_D = "游戏渠道配置错误！", MESSAGE_E = "游戏渠道配置异常！", MESSAGE_F = "用户未初始化！", MESSAGE_G = "用户未登录！", MESSAGE_H = "初始化成功！",
           MESSAGE_I = "初始化失败！";
    int CODE_AA=1004;
    int CODE_AB=1005;
    int CODE_AC=2000,CODE_AD=2001,CODE_AE=2002;



    int CODE_BOO = 3000;
    int CODE_BOP = 3001;
    int CODE_BOQ = 3002;
    int CODE_BOR = 3003;
    int CODE_BOS = 3004;
    int CODE_BOT = 3005;
    int CODE_BOU = 3006;

}
