package com.js.banggong.net

/**
 * Every URL below is built once, when this object is first used, so changing the domain property
 * afterwards has no effect on them.
 */
object UrlUtils {
    /**
     * The domain must end with "/" because the paths below are appended without a leading slash.
     */
    val domain: String = System.getProperty("banggong.domain", "https://app-server.example/")
    val get_banner_list = domain + "api/Index/get_banner_list" //接口名称	轮播图接口
    val get_type_list = domain + "api/Index/get_type_list" //接口名称	公司分类
    val get_user_center = domain + "api/User/get_user_center" //接口名称	个人中心接口
    val set_user_data = domain + "api/User/set_user_data" //用户修改快递员资料
    val changepwd = domain + "api/User/changepwd" //接口名称	个人中心更换密码接口
    val about = domain + "api/User/about" //接口名称	为棒共介绍
    val change_part = domain + "api/User/change_part" //接口名称	为棒共切换
    val get_notice_list = domain + "api/User/get_notice_list" //接口名称	公告列表
    val user_auth = domain + "api/User/user_auth" //接口名称	用户实名认证
    val get_user_data = domain + "api/User/get_user_data" //接口名称	获取用户认证数据
    val shop_auth = domain + "api/User/shop_auth" //接口名称	商户实名提交
    // 接单
    val get_order_list = domain + "api/Task/get_order_list" //接口名称	接单大厅列表
    val agree_cancel_order = domain + "api/Task/agree_cancel_order" //接口名称	接受取消订单
    val get_order_info = domain + "api/Task/get_order_info" //接口名称	获取任务状态
    // 我的订单
    val get_user_order_list = domain + "api/Order/get_user_order_list" //接口名称	用户订单列表
    val get_user_order_info = domain + "api/Order/get_user_order_info" //接口名称	用户订单详情查询
    val user_cancel_order = domain + "api/Order/user_cancel_order" //接口名称	用户取消订单
    val create_task = domain + "api/Order/create_task" //接口名称	创建任务
    val get_district_code = domain + "api/Region/get_district_code" //接口名称	街道/地址查询
    val get_district_code_list = domain + "api/Region/get_district_code_list" //接口名称	省市县区域列表
    val user_confirm_order = domain + "api/Order/user_confirm_order" //接口名称	用户确认订单
    val confirm_order = domain + "api/Task/confirm_order" //确认订单（接单者）
    // 我的
    val get_comment_list = domain + "api/User/get_comment_list" //接口名称	我的评价
    val get_account_log = domain + "api/User/get_account_log" //接口名称	快递员账单明细接口
    val get_user_deposit = domain + "api/User/get_user_deposit" //获取商户保证金数据
    val get_withdrawal = domain + "api/User/get_withdrawal" //接口名称	快递员提现首页接口
    val withdrawal = domain + "api/User/withdrawal" //接口名称	快递员提现接口
    val create_account = domain + "api/User/create_account" //接口名称	快递员绑定收入接口
    val get_invitation_list = domain + "api/User/get_invitation_list" //接口名称	邀请列表
    // 充值
    val pay_order = domain + "api/Order/pay_order" //接口名称	支付接口
    // 注册登录模块
    val send = domain + "api/Sms/send" //接口名称	发送验证码
    val register = domain + "api/User/register" //接口名称	用户注册
    val login = domain + "api/User/login" //接口名称	用户登录
    val logout = domain + "api/User/logout" //接口名称	退出登录
    val resetpwd = domain + "api/User/resetpwd" //接口名称	修改登陆密码
    // 接单模块
    val get_task_list = domain + "api/Task/get_task_list" //快递员任务列表
    val get_task_info = domain + "api/Task/get_task_info" //快递员订单详情页
    val order_receiving = domain + "api/Task/order_receiving" //快递员接单
    val create_deposit = domain + "api/User/create_deposit" //创建商户保证金
    // 协议 文档
    val doc1 = domain + "api/Web/info?id=1" //接口名称	快递员注册协议
    val doc2 = domain + "api/Web/info?id=2" //接口名称	用户注册协议
    val doc3 = domain + "api/Web/info?id=3" //接口名称	支付协议
    // 充值接口
    val get_user_money = domain + "api/Recharge/get_user_money"
    val submit_recharge = domain + "api/Recharge/submit_recharge"
    val get_account_log_user = domain + "api/Recharge/get_account_log_user"
    /**
     * This is the version endpoint, despite the config-style name.
     */
    val getConfig = domain + "api/Version/get_version"
}
