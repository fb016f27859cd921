package cn.melvirio.kaociji.constant;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class NetConstant {
	// The system property "kaociji.root_url" points the app at another server, e.g. the stand-in.
	public static String ROOT_URL = System.getProperty("kaociji.root_url", "https://203.0.113.10:6048");
	
	public static String PATH = ROOT_URL + "/apiService.asmx";
	public static String IMAGE_PATH = ROOT_URL;

	// 验证用户token
	public static String VerifyUserId = PATH + "/VerifyUserId";

	// 获取手机验证码
	public static String GETPHONECODE_URL = PATH + "/phonemsg";
	// 恢复账户密码
	public static String RESETPWD_URL = PATH + "/user_PwdChange";

	/**
	 * 登录url
	 * 
	 * @params name : 手机号码 spass: 密码
	 */
	public static String LOGIN_URL = PATH + "/user_Login";

	/**
	 * 退出登录
	 */
	public static String LOGOUT_URL = PATH + "/loginout";

	// 获取城市列表
	public static String CITYLIST_URL = PATH + "/citylist";

	/**
	 * 上传图片
	 * 
	 * 1.base64字节传输
	 * 
	 * 2.fille 文件传输
	 */
	public static String UPLOADPICBYBASE64_URL = PATH + "/base64upload";

	// 获取颜色列表
	public static String COLORLIST_URL = PATH + "/colorlist";

	public static String UPLOADPIC_URL = PATH + "/upload";

	/**
	 * 更新车辆信息
	 * 
	 * 1. car: 车辆图片 sserial:车辆编号 tonnage：载重 ghcompany：挂靠单位 smodel：车型 scolor：颜色
	 * lnlast：司机联系方式
	 * 
	 * 2. token token
	 * 
	 */
	public static String UPDATECARSINFO_URL = PATH + "/updatecarinfo";

	/**
	 * 更新个人信息
	 * 
	 */
	public static String UPDATEUSERINFO_URL = PATH + "/updateselfinfo";

	/**
	 * 获取个人基本信息
	 */
	public static String USERINFO = PATH + "/userinfo";

	/**
	 * 获取保证金的收入支出记录
	 */
	public static String GETMONEYRECORDLIST_URL = PATH
			+ "/banktransferloggerlist";
	/**
	 * 赚钱记录
	 */
	public static String MAKEMONEYRECORDLIST_URL = PATH + "/moneyloggerlist2";

	/**
	 * 赚钱收入详情列表
	 */
	// 获取保证金收益详情列表 $token $type
	public static String MAKEMONEYRECORDDETAILS_URL = PATH
			+ "/moneyloggerlist2_detail";

	/**
	 * 罚款记录
	 */
	public static String PUNISHRECORDLIST_URL = PATH + "/moneyloggerlist1";

	/**
	 * 司机的交易记录列表
	 */
	public static String ORDERINFO_URL = PATH + "/orderinfo";

	/**
	 * 绑定二维码和手机号 token 车辆编号 手机号码
	 */
	public static String BINARYCODEANDTEL_URL = PATH + "/delete_mymessage";

	/**
	 * 消息中心 token
	 */
	public static String MSGCENTER_URL = PATH + "/msgcenter";

	/**
	 * 获取消息列表
	 */
	public static String GETMSGLIST_URL = PATH + "/messagelist";
	public static String USER_NOTICELIST = PATH + "/user_noticelist";
	public static String USER_AUDIT_LIST = PATH + "/user_audit_list";

	/**
	 * 获取银行卡记录
	 */
	public static String AMOUNTLIST_URL = PATH + "/accountlist";
	/**
	 * 添加银行卡
	 */
	public static String ADDAMOUNT_URL = PATH + "/accountadd";

	/**
	 * 重置密码
	 */
	public static String FIXPWD_URL = PATH + "/updatepwd";

	/**
	 * 改变在线状态
	 */
	public static String UPDATEONLINESTATE_URL = PATH + "/updatelinestate";

	/**
	 * 获取银行卡列表
	 */
	public static String BANKLIST_URL = PATH + "/banklist";

	/**
	 * 提现
	 */
	public static String WITHDRAW_URL = PATH + "/banktransferloggeradd";

	/**
	 * 新增消息
	 */
	public static String ADDMESSAGE_URL = PATH + "/add_message";

	/**
	 * 获取app版本号 type 1 安卓2.0，2.ios
	 * 
	 */
	public static String APPVERSIONINFO_URL = PATH + "/appversion";

	/**
	 * 获取留言列表
	 */
	public static String LEAVEMESSAGELIST_URL = PATH + "/message_list";

	/**
	 * 删除留言
	 */
	public static String DELETE_MYMESSAGE_URL = PATH + "/delete_mymessage";

	/**
	 * 新闻详情
	 */
	public static String NEWS_DETAIL = PATH + "/news_detail";
	public static String NEWS_LIST = PATH + "/news_list";

	/**
	 输	tokenuser_idTypestatusid开始(jjjj-MM-dd)	id结束(jjjj-MM-dd)
	 len
	 */
	public static String APPLYREPAIRS_LIST = PATH + "/applyrepairs_list";
	/**
	 * token
	 id
	 *
	 */
	public static String APPLYREPAIRS_DETAIL = PATH + "/applyrepairs_detail";
	/**
	 *  税号
	 用户id
	 DeviceNum
	 产品类型id
	 数量
	 描述
	 维修类型
	 0-p,1-c
	 超连接
	 *
	 */
	public static String NEW_APPLYREPAIRS = PATH + "/add_applyrepairs";
	public static final String FEEDBACK_URL = PATH + "/feedbackadd";
	public static final String AD_URL = PATH + "/posterlist";

	/**
	 * 添加账号
	 *
	 *
	 */
	public static final String ADD_STAFF = PATH + "/add_staff";
	/**
	 * 员工编辑
	 *
	 *
	 */
	public static final String EDIT_STAFF = PATH + "/edit_staff";

	/**
	 * 员工列表
	 */
	public static final String STAFF_LIST = PATH + "/staff_list";
	/**
	 * 多语言
	 */
	public static final String LANGUAGE_LIST = PATH + "/language_list";
	/**
	 * 多语言1
	 *
	 */
	public static final String LANGUAGEPAGE_LIST = PATH + "/languagepage_list";
	/**
	 * token
	 language_id

	 */
	public static final String PRODUCT_TYPE = PATH + "/product_type";
	/**
	 language_id
	 product_type_id
	 *此接口不需要token
	 */
	public static final String PRODUCT_LIST = PATH + "/product_list";
	/**
	 language_id
	 id
	 */
	public static final String PRODUCT_DETAIL = PATH + "/product_detail";
	/**
	 *
	 language_id
	 id
	 */
	public static final String PRODUCT_IMAGE = PATH + "/product_image";
	/**
	 * 注册
	 */
	public static final String USER_REGISER = PATH + "/user_Regiser";
	/**
	 * 删除员工
	 */
	public static final String DELETE_MYSTAFF = PATH + "/delete_mystaff";

	/**
	 * 员工日志列表
	 */
	public static final String STAFFRECORD_LIST = PATH + "/staffrecord_list";
	/**
	 * 用户授权
	 *
	 * 		用户授权phoneusernameBusinessNumberAuthentication_typeCardNo_frontCardNo_backAdd_userID
	 01,
	 02类型
	 id_type
	 1 法人 2 单位
	 *
	 */

	public static final String USER_AUTHENTICATION = PATH + "/user_authentication";

	/**
	 * 所有地区
	 *
	 * 所有地区
	 */

	public static final String AREA_LIST = PATH + "/area";
	/**
	 * 编辑个人信息
	 *
	 * token
	 address
	 */
	public static final String EDIT_USERINFO = PATH + "/edit_userinfo";

	/**
	 * 所有设备
	 *
	 * token
	 */
	public static final String DEVICE_LIST = PATH + "/device_list";

	/**
	 * 我的设备列表
	 *
	 * token
	 */
	public static final String MYDEVICE_LIST = PATH + "/mydevice_list";

	/**添加设备
	 *
	 * token
	 deviceno
	 */
	public static final String ADD_DEVICE = PATH + "/add_device";
	/**
	 * 删除设备
	 id
	 */
	public static final String DELETE_MYDEVICE = PATH + "/delete_mydevice";


	/**
	 * 程序列表
	 type
	 1,guowan
	 */
	public static final String PROGRAM_LIST = PATH + "/program_list";
	/**
	 * 程序列表设置
	 * 	设置过滤器
	 deviceno
	 program deviceno
	 program  具体值
	 */
	public static final String SETUP_KCL0X01 = PATH + "/setup_kcl0x01";
	/**
	 * 开始洗涤
	 token
	 deviceno
	 */
	public static final String KCL_STARTUP = PATH + "/kcl_startup";
	/**
	 开始清洗
	 token
	 deviceno
	 */
	public static final String KCL_STARTCLEAN = PATH + "/kcl_startclean";
	/**
	 保温
	 token
	 deviceno
	 */
	public static final String KCL_KEEPWARM = PATH + "/kcl_keepwarm";
	/**
	 停止
	 token
	 deviceno
	 */
	public static final String KCL_STOP = PATH + "/kcl_stop";
	/**
	 打开门
	 token
	 deviceno
	 */
	public static final String KCL_OPEN = PATH + "/kcl_open";
	/**
	 关闭门
	 token
	 deviceno
	 */
	public static final String KCL_CLOSE = PATH + "/kcl_Close";

	/**
	 * 扫一扫添加设备
	 */
	public static final String SAIYISAO_ADDDEVICE = PATH + "/saiyisao_adddevice";

	/**
	 * 设备实时与设置温度
	 */
	public static final String TEMPERATURE_VARIATION = PATH + "/temperature_variation";
	/**
	 * 运行设备历史记录列表
	 */
	public static final String RUNNINGRECORD_LIST = PATH + "/runningrecord_list";
	/**
	 * 设备运行实时数据
	 */
	public static final String DEVICEDATA = PATH + "/devicedata";

	//kcl
	/**
	 * 设备运行数据
	 */
	public static final String kcl_devicedata = PATH + "/kcl_devicedata";
	/**
	 * 用户修改密码
	 *token,
	 */
	public static final String PASSWORD_MODIFICATION = PATH + "/password_modification";
	/**
	 * 关于我们
	 *token,
	 */
	public static final String ABOUTUS = PATH + "/aboutus";
	/**
	 * 更改手机号
	 */
	public static final String UPDATENEWMOBILE_URL = PATH + "/user_authnewmobile";
	/**
	 * 从服务器获取版本号
	 *
	 */
	public static final String GETVERSIONINFO_URL = PATH + "/version_number";

	/**
	 * 插单
	 * token,deviceno,program
	 */
	public static final String GWL_STARTUP = PATH + "/gwl_startup";
	/**
	 * 关机
	 * token,deviceno,
	 */
	public static final String GWL_STOP = PATH + "/gwl_stop";
	/**
	 * 切入
	 * 
	 */
	public static final String GWL_UP = PATH + "/gwl_up";
	/**
	 * 切入
	 *
	 */
	public static final String GWL_CONTACT = PATH + "/gwl_contact";
	/**
	 * 同步
	 */
	public static final String GWL_DOWN = PATH + "/gwl_down";
	/**
	 * 设备信息
	 */
	public static final String GWL_DEVICEINFO = PATH + "/gwl_deviceinfo";
	/*
	温度曲线
	 */
	public static final String GWLTEMPERATURE_VARIATION = PATH + "/gwltemperature_variation";
	/**
	 * 程序列表
	 */
	public static final String GWL_STEPLIST = PATH + "/gwl_steplist";
	/**
	 * 设置程序
	 */
	public static final String GWL_STEP = PATH + "/gwl_step";
	/**
	 * 洗涤历史记录
	 */
	public static final String GWL_RUNNINGRECORD_LIST = PATH + "/gwl_runningrecord_list";
	/**
	 * 运行数据
	 */
	public static final String GWL_DEVICEDATA = PATH + "/gwl_devicedata";
	/**
	 * 广告图片
	 */
	public static final String BANNER_LIST = PATH + "/banner_list";
	/**
	 * 消息详情
	 */
	public static final String PUSHMSGDETAIL_URL = PATH + "/notice_detail";
	/**获取验证码
	 * token
	 *
	 */

	public static final String GETCODE = PATH + "/GetVerifyCode";
	public static final String MESSAGEREPLYREPLY = PATH + "/messagereply";
	/**
	 * 获取未读消息
	 */
	public static final String NOREADMSGCOUNT_URL =  PATH + "/user_unreadmessage_list";

	/**
	 record_id
	 1、加热，
	 2、清洗
	 3、保温
	 */
	public static final String kcl_runningrecord_list =  PATH + "/kcl_runningrecord_list";

	/**记录id
	 type
	 */
	public static final String kcl_cxhlist =  PATH + "/kcl_cxhlist";


	/**记录id
	 type
	 */
	public static final String kcl_deviceinfo =  PATH + "/kcl_deviceinfo";

	/**
	 温度变化
	 */
	public static final String kcl_temperature_variation =  PATH + "/kcl_temperature_variation";

	/**
	 阶段列表
	 */
	public static final String kcl_operationstage =  PATH + "/kcl_operationstage";



	/**
	 * 公共请求参数：token为tokenGist的MD5，附带当前语言id
	 */
	public static Map<String, String> getMap(String tokenGist){
		SharedPreferences sp = MyUtils.getContext().getSharedPreferences("language_idlnaguage_name", Context.MODE_PRIVATE);
		String lid = sp.getString("language_id", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(tokenGist));
		params.put("language_id", lid);
		params.put("languageid", lid);
		return params;
	}

}
