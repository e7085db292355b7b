/*
 * Holds every server endpoint the app calls as a public static final String, so network code
 * elsewhere refers to these names instead of spelling out paths. DAILI is the shared base path,
 * and many entries are built as DAILI plus an action name, whether written as DAILI or as
 * GlobalConstants.DAILI, which give the same value. The rest are written out in full, including
 * several that sit under the same base path, so editing DAILI moves only the derived entries and
 * leaves the literal ones unchanged. Each value is a compile-time constant, so Java copies it into
 * every class that reads it, and a change here only takes effect once those classes are recompiled
 * too.
 */
package com.norvatix.fenxiaochi.global;

/**
 * The class has no state or methods and serves only as a namespace for these constants. DAILI must
 * stay declared above every field that uses it by its simple name, since Java rejects a forward
 * reference to a static field in an initializer. Several names resolve to the identical string:
 * SHANGCHUANTUPIAN, SHANGCHUANTUPINA and UPLOAD_IAMGE all equal DAILI plus fileUpload, and
 * DETEGOUWUCHE and DELETEGOUWUCHE hold the same literal. A change meant to reach all callers of
 * one of these has to be repeated on its twins. FANLI and the entries for other controllers repeat
 * the host and port of DAILI in their own text rather than referring to it.
 */
public class GlobalConstants {
    // 根网址
    public static final String DAILI = "http://203.0.113.10:808/index.php/Api/Api/";

    // 返利
    public static final String FANLI = "http://203.0.113.10:808/index.php/Api/Users/get_me_backtrack";

    // 地址管理（获取用户地址列表）
    public static final String GETADDRESS = DAILI + "get_address_list";

    // 地址管理（添加用户地址）
    public static final String ADDADDRESS = DAILI + "add_address";

    // 地址管理（删除用户地址）
    public static final String DELETEADDRESS = DAILI + "del_address";

    // 省份
    public static final String SHENGFEN = DAILI + "get_city";

    // 图片上传
    public static final String SHANGCHUANTUPIAN = DAILI + "fileUpload";

    // 商家入驻
    public static final String SHANGJIARUZHU = "http://203.0.113.10:808/index.php/Api/Store/shop_shenhe";

    // 添加购物车
    public static final String ADDGOUWUCHE = "http://203.0.113.10:808/index.php/Api/Users/addCart";

    // 微信登录
    public static final String WEIXINLOGIN = "http://203.0.113.10:808/index.php/Api/Users/get_user_info";

    // 分销店 进入店铺
    public static final String JINRUDIANPU = "http://203.0.113.10:808/index.php/Api/Goods/index";

    // 商品规格
    public static final String GUIGE = DAILI + "get_goods_specification";

    // 获取商品
    public static final String SHANGPIN = DAILI + "get_type_list";

    // 登录
    public static final String LOGIN = "http://203.0.113.10:808/index.php/Api/Users/login_pw";

    // 三级分类
    public static final String SANJI = DAILI + "get_goods_type_san";

    // 三级分类数据
    public static final String SANJIDATA = DAILI + "get_more_list";

    // 分类
    public static final String ALLFENLEI = DAILI + "get_goods_type";

    // 商品属性
    public static final String SHANGPINSHUXING = DAILI + "get_goods_attr";

    // 用户注册
    public static final String REGIEST = "http://203.0.113.10:808/index.php/Api/Users/register";

    // 商品详情
    public static final String SHANGPININFO = DAILI + "get_goods_info";

    // 上传图片
    public static final String SHANGCHUANTUPINA = GlobalConstants.DAILI + "fileUpload";

    // 获取验证码
    public static final String CODE = GlobalConstants.DAILI + "sendVerCode";

    // 商品评价
    public static final String PINGJIADATA = GlobalConstants.DAILI + "get_goods_review";

    // 实体店列表
    public static final String SHITIDIAN = "http://203.0.113.10:808/index.php/Api/Store/shop_list";

    // 邀请码
    public static final String YAOQINGMA = DAILI + "get_yqm";

    // 图片上传
    public static final String UPLOAD_IAMGE = DAILI + "fileUpload";

    // 获取店铺列表
    public static final String SHITIDIANDINGDANXINXI = DAILI + "get_shop_list";
    // 立即提交订单
    public static final String LIJITIJIAODINGDAN = GlobalConstants.DAILI + "add_order";
    // 购物车(获取用户购物车内商品)
    public static final String GETCART = "http://203.0.113.10:808/index.php/Api/Users/getCart";

    // 我的实体店余额
    public static final String WODESHITIDIAN = DAILI + "get_shop_money";

    // 购物车提交订单
    public static final String GOUWUCHETIJIAO = "http://203.0.113.10:808/index.php/Api/Users/submitOrder";

    // 删除购物车
    public static final String DETEGOUWUCHE = "http://203.0.113.10:808/index.php/Api/Users/delCart";

    // 获取优惠卷
    public static final String YOUHUIJUAN = "http://203.0.113.10:808/index.php/Api/Users/get_coupon_list";

    // 推荐商品（更多）
    public static final String TUIJIAN = DAILI + "now_goods_list_gengduo";

    // 积分兑换
    public static final String JIFENDUIHUAN = "http://203.0.113.10:808/index.php/Api/Goods/get_jifen_list";

    // 推荐商品列表
    public static final String TUIJIANSHANGPIN = GlobalConstants.DAILI + "get_recommend_goods";

    // 修改信息
    public static final String UPDATEUSERINFO = "http://203.0.113.10:808/index.php/Api/Users/BaseInfoEdit";

    // 修改购买数量
    public static final String UPDA_NUMBER = "http://203.0.113.10:808/index.php/Api/Users/editNum";

    // 我的评价
    public static final String WODEPINGJIA = "http://203.0.113.10:808/index.php/Api/Users/get_me_review";

    // 明细
    public static final String MINGXI = "http://203.0.113.10:808/index.php/Api/Api/get_expense_detail";

    // 运费
    public static final String YOUFEI = "http://203.0.113.10:808/index.php/Api/Api/get_freight";

    // 商户微信
    public static final String PHONE = "http://203.0.113.10:808/index.php/Api/Api/get_store_wx";

    // 可用优惠卷
    public static final String KEYONGYOUHUIQUAN = "http://203.0.113.10:808/index.php/Api/Api/get_my_use_coupon";

    //商品价格
    public static final String GETJIAGE = GlobalConstants.DAILI + "get_goods_price";


    // 店铺优惠券列表
    public static final String YOUHUIQUAN ="http://203.0.113.10:808/index.php/Api/Goods/get_store_coupon_list";

    // 领取优惠卷
    public static final String LINGQUYOUHUIQUAN = "http://203.0.113.10:808/index.php/Api/Goods/add_coupon";

    // 删除收藏
    public static final String DELETESHOUCANG = "http://203.0.113.10:808/index.php/Api/Goods/del_collect";

    // 去付款
    public static final String ZHIFU = "http://203.0.113.10:808/index.php/Api/Ping/ordercharge";

    // 线下支付
    public static final String XIANXIAZHIFU = "http://203.0.113.10:808/index.php/Api/Ping/czcharge";

    // 优惠券使用
    public static final String ZHIFUYOUHUIQUAN = DAILI + "use_coupon";

    // 生成订单
    public static final String SHENGCHENGDINGDAN = "http://203.0.113.10:808/index.php/Api/Api/add_shop_order";

    // 个人信息
    public static final String GERENXINXI = "http://203.0.113.10:808/index.php/Api/Users/get_users_msg";

    // 购物车删除
    public static final String DELETEGOUWUCHE = "http://203.0.113.10:808/index.php/Api/Users/delCart";
    // 用户签到
    public static final String QIANDAO = "http://203.0.113.10:808/index.php/Api/Users/qiandao";

    // 优惠专区（更多）
    public static final String YOUHUI = "http://203.0.113.10:808/index.php/Api/Api/Special_prefecture_gengduo";

    // 我的积分
    public static final String WODEJIFEN = "http://203.0.113.10:808/index.php/Api/Users/integral_my_list";

    // 添加收藏
    public static final String SHOUCANG = "http://203.0.113.10:808/index.php/Api/Goods/add_collect";

    // 获取横条图片
    public static final String TUPIAN ="http://203.0.113.10:808/index.php/Api/Api/get_syfltp";

    // 获取用户信息
    public static final String USERINFO = "http://203.0.113.10:808/index.php/Api/Users/getUserInfo";

    // 商品收藏列表
    public static final String MYSHOUCANG = "http://203.0.113.10:808/index.php/Api/Goods/get_collect_list";

    // 积分购买
    public static final String JIFENGOUMAI = "http://203.0.113.10:808/index.php/Api/Goods/add_jforder";

    // 提现
    public static final String TIXIAN = "http://203.0.113.10:808/index.php/Api/Users/extractMoney";

    // 判断是否是代理商
    public static final String SELECTOR = "http://203.0.113.10:808/index.php/Api/Api/panduan";

    // 申请退款
    public static final String SHENQINGTUIKUAN ="http://203.0.113.10:808/index.php/Api/Order/refundOrder";

    // 确认收货
    public static final String QUERENSHOUHUO = "http://203.0.113.10:808/index.php/Api/Order/querenOrder";

    // 取消订单
    public static final String QUXIAODINGDAN = "http://203.0.113.10:808/index.php/Api/Order/cancelOrder";

    // 待付款（用户全部订单）
    public static final String DAIFUKUAN = "http://203.0.113.10:808/index.php/Api/Order/getUserAllOrders";

    // 获取代理等级
    public static final String DAILISHANG = DAILI + "get_agent_grade";

    // 确认修改密码
    public static final String QUEREN = "http://203.0.113.10:808/index.php/Api/Users/modification_pwd";

    // 忘记密码
    public static final String WANGJIMIMA = "http://203.0.113.10:808/index.php/Api/Users/forgotPassword";

    // 我的余额
    public static final String WODEYUE = "http://203.0.113.10:808/index.php/Api/Users/get_my_remaining";

    // 订单信息
    public static final String DINGDANZHIFU = "http://203.0.113.10:808/index.php/Api/Order/order_info";

    // 返利详情
    public static final String FANLIXIANGQING = "http://203.0.113.10:808/index.php/Api/Users/get_backtrack_info";

    // 每日特惠
    public static final String MEIRITEHUI = DAILI + "days_Special";

    // 订单详情
    public static final String DINGDANXIANGQING = DAILI + "get_order_info";

    // 支付宝支付
    public static final String ZHIFUBAOZHIFU = "http://203.0.113.10:808/index.php/Api/Pay/alipay_before";


    // 订单评论
    public static final String PINGLUN = "http://203.0.113.10:808/index.php/Api/Order/review_Order";

    // 获取公告
    public static final String GONGGAO = "http://203.0.113.10:808/index.php/Api/Api/getHomeScroll";

    // 搜索
    public static final String SOUSUO = "http://203.0.113.10:808/index.php/Api/Api/grabble";

    //线上商城
    public static final String XIANSHANGSHANGCHENG = "http://203.0.113.10:808/index.php/Api/Store/get_store_list";

    //店铺提现
    public static final String SHITIDIANTIXIAN = "http://203.0.113.10:808/index.php/Api/Api/shop_extract";

    //店铺信息
    public static final String DIANPUINFO = "http://203.0.113.10:808/index.php/Api/Api/get_shop_name";

    //特惠商品信息
    public static final String TEHUI = "http://203.0.113.10:808/index.php/Api/Api/days_Special_gengduo";

    //轮播图
    public static final String BANNER = "http://203.0.113.10:808/index.php/Api/Api/getbanner";

    /**
     * The only entry here with no label of its own. It is written as a full literal rather than
     * built from DAILI, so changing DAILI does not affect it. Its path differs from BANNER's only
     * by the last character of the action name, and the same pattern separates ZHIFUBAOZHIFU1 from
     * ZHIFUBAOZHIFU.
     */
    public static final String IMAGE = "http://203.0.113.10:808/index.php/Api/Api/getbanner1";

    //爆款专区
    public static final String BAOKUANZHUANQU = "http://203.0.113.10:808/index.php/Api/Api/get_baokuan_list";

    //推荐专区
    public static final String TUIJIANZHUANQU = "http://203.0.113.10:808/index.php/Api/Api/now_goods_list";

    //优惠专区
    public static final String YOUHUIZHUANQU = "http://203.0.113.10:808/index.php/Api/Api/Special_prefecture";

    //首页图标
    public static final String SHOUYETUBIAO = "http://203.0.113.10:808/index.php/Api/Api/get_tubiao";

    //支付宝支付
    public static final String ZHIFUBAOZHIFU1 = "http://203.0.113.10:808/index.php/Api/Pay/alipay_before1";
}
