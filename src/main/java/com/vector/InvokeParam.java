/*
 * Defines the integer codes and string keys passed across a bridge between the game and the
 * platform code. The VN_ codes select the action that VectorNative.invokePlat performs, and the
 * VN_META_ strings are metadata keys that invokePlat reads through Utility.readAppMetaValue. The
 * IG_ group is numbered separately for messages going toward the game. Its values overlap the VN_
 * range only at 125, so a receiver must know which direction a code came from before reading it.
 */
package com.vector;

public class InvokeParam {
  //vn-云-app发to客户端-invoke-native
  /*VN*/ public static final int VN_INIT = 100; /*init*/
  public static final int VN_GETITEMKEY = 101;
  public static final int VN_UPLOADSCORE = 102;
  public static final int VN_UPLOADARCHIVE = 103;
  public static final int VN_MOREGAME = 104;
  public static final int VN_SHOWRANK = 105;
  public static final int VN_SHOWRATE = 106;
  public static final int VN_SHOWSHARE = 107;
  public static final int VN_TWITTERSHARE = 108; /*twitter分享*/
  public static final int VN_FBLIKE = 109; /*fb like*/
  public static final int VN_TWITTERFOLLOW = 110; /*twitter关注*/
  public static final int VN_GETIEMIKEY = 111; /*获得idmi key*/
  public static final int VN_BUY = 112; /*购买*/
  public static final int VN_RESTORE = 113; /*恢复购买*/
  public static final int VN_REMOVEADS = 114; /*移除广告*/
  public static final int VN_ISREMOVEADS = 115; /*是否移除广告*/
  public static final int VN_VIBRATE = 116; /*震动*/
  public static final int VN_CLIPBOARD = 117; /*复制文本*/
  public static final int VN_GETSHARELINK = 118; /*获取分享链接*/
  public static final int VN_GETLANGUAGE = 119; /*获取当前语言*/
  public static final int VN_GETLEADERSCORE = 120; /*获取排行榜*/
  public static final int VN_SHOWACHIEVEMENT = 121; /*显示成就*/
  public static final int VN_MAILUS = 122; /*email us*/
  public static final int VN_ADD_LOCALNOTICE = 123;   /*添加本地通知*/
  public static final int VN_REMOVE_LOCALNOTICE = 124; /*移除本地通知*/
  public static final int VN_REGISTER_PHONECALL = 125; /*来电监听*/
  public static final int VN_UNREGISTER_PHONECALL = 126; /*移除来电监听*/
  public static final int VN_ISOTHERAUDIO = 127; /*是否有其它音乐播放*/
  public static final int VN_LOGIN_GAMECENTER = 128; /*登录game center*/
  public static final int VN_OTHER_GAME = 129; /*交叉推广*/

  public static final int VN_PURCHASE_INFO = 131; /*申请购买信息*/
  public static final int VN_REQUEST_SERVICE_DATA = 132; /*申请ServiceData*/
  public static final int VN_UPLOAD_SERVICE_DATA = 133; /*上传ServiceData*/

  //vn-云-app发to客户端-invoke-native-tag
  /*META*/
  public static final String VN_META_GoogleAnalyticsId = "VN_GoogleAnalyticsId"; /*google-id*/
  /**
   * invokePlat resolves these keys itself for rating, like, follow and share-link actions, while
   * VN_GETITEMKEY lets the caller pass any key name directly.
   */
  public static final String VN_META_FBLIKE = "VN_META_FBLIKE"; /*fb 地址*/
  public static final String VN_META_TWFOLLOW = "VN_META_TWFOLLOW"; /*twfollow链接*/
  public static final String VN_META_ShareLink = "VN_ShareLink"; /*share link For 评价, 推荐*/




	//vn-本地-app发to游戏-invoke-java

  public static final int IG_BUY_SUC = 0;
  /**
   * The IG_BUY_ values 0 to 2 form one outcome set, so a single type code is enough to report a
   * purchase result.
   */
  public static final int IG_BUY_FAIL = 1;
  public static final int IG_BUY_CANCELED = 2;

  public static final int IG_GAMECENTER = 3;
  public static final int IG_PURCHASE_ITEM = 5;
  public static final int IG_SERVICE_DATA = 6;
  public static final int IG_SERVICE_UPLOAD = 7;




  //vn-本地-app发to游戏-invoke-java-tag

  public static final int IG_PHONECALL = 125;
}
