/*
 * Sends the app's payment and wallet requests to a backend over HTTP GET and reports each reply to
 * a DResponseCallBack as a success or a failure. Each static method fills an ordered map of query
 * parameters, turns it into a query string with getRequestData or getRequestData4 from the base
 * class, adds it to an endpoint path and sends it asynchronously on a fresh xUtils HttpUtils.
 * Replies are parsed with base-class helpers (GetJsonObject, GetJsonArray, GetFristJsonObject).
 * Most methods treat Status "1" as success, while the code, card and debit flows expect "2". The
 * wallet methods read the user ID from the "config" SharedPreferences and write refreshed balances
 * back there, and ReFresh also keeps the parsed user record in the shared static jsonObejct.
 */
package com.ixdevel.games.biz.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.model.ResultModel;
import com.ixdevel.games.model.UserModel;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.JDataConvert;
import com.ixdevel.games.utils.LogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *支付接口相关请求
 */
public class PayHttpBiz extends HttpBizBase{
	//刷新钱包时解析出的用户数据
	static JSONObject jsonObejct;
	/**
	 * 支付
	 */
	public static void Pay(float Money,float TrueMoney, String UserName,String typeValue, Long UserID,
						   final DResponseCallBack<String> callBack){
		//拼接字符串
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// LinkedHashMap keeps insertion order, so the query lists the keys in exactly this order.
		// String.valueOf on a float gives text such as "10.0" for 10f. A null Long UserID resolves
		// to String.valueOf(Object) and is sent as the text "null".
		params.put("Money", String.valueOf(TrueMoney));
		params.put("TrueMoney", String.valueOf(Money));
		params.put("PayType", typeValue);
		params.put("UserName", UserName);
		params.put("UserID", String.valueOf(UserID));

		// The ordered map becomes the text placed after '?' in the request address, using the
		// UTF-8 charset name passed here.
		StringBuffer s = getRequestData(params, "UTF-8");
		//拼接地址
		String ApiUrl = "http://switch.api.app.example/Api/Pay?" + s;

		// A new HttpUtils with library-default timeouts is made for each call, unlike the card
		// methods further down, which set their own limits.
		HttpUtils http = new HttpUtils();
		// send is asynchronous, so Pay returns before any reply arrives and the outcome reaches
		// the caller only through callBack.
		http.send(HttpRequest.HttpMethod.GET,ApiUrl,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("Liter", "responseInfo===="+responseInfo.result);
				// A null model means the body could not be read into a ResultModel, and that case
				// falls through to the generic Fail("0") below.
				ResultModel resultModel = GetJsonObject(responseInfo.result);
				if (resultModel != null) {
					// Only Status "1" counts as success. The raw body, not the parsed model, goes
					// to Success, so the caller parses it again.
					if (resultModel.Status.equals("1")) {
						callBack.Success(responseInfo.result);
					} else{
						callBack.Fail(resultModel.Result);
					}
				} else {
					// "0" is the marker this class uses whenever a reply cannot be interpreted at
					// all.
					callBack.Fail("0");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure forwards the library's message text unchanged.
				callBack.Fail(msg);
			}
		});
	}

	/**
	 * 微信支付接口
	 */
	public static void weiXinPay(float Money,float TrueMoney, String UserName,String typeValue, Long UserID,String spbill_create_ip,
						   final DResponseCallBack<String> callBack){
		//拼接字符串
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("Money", String.valueOf(TrueMoney));
		params.put("TrueMoney", String.valueOf(Money));
		params.put("PayType", typeValue);
		params.put("UserName", UserName);
		params.put("UserID", String.valueOf(UserID));
		// This is the only payment call that also sends the client IP, added after the same five
		// common parameters that Pay sends.
		params.put("spbill_create_ip", spbill_create_ip);


		StringBuffer s = getRequestData(params, "UTF-8");
		//拼接地址
		String ApiUrl = "http://switch.api.app.example/Api/WeChatPay.ashx?" + s;
		LogUtils.i("devuser","微信支付接口地址"+ApiUrl);


		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,ApiUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Replies are judged exactly as in Pay: Status "1" passes the raw body on,
						// any other status passes the model's Result text as the failure.
						ResultModel resultModel = GetJsonObject(responseInfo.result);
						if (resultModel != null) {
							if (resultModel.Status.equals("1")) {
								callBack.Success(responseInfo.result);
							} else{
								callBack.Fail(resultModel.Result);
							}
						} else {
							callBack.Fail("0");
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.Fail(msg);
					}
				});
	}


	/**
	 * 财付通支付
	 */
	public static void TencentPay(float Money,float TrueMoney, String UserName,String typeValue, Long UserID,
								  final DResponseCallBack<String> callBack){
		//拼接字符串
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("Money", String.valueOf(TrueMoney));
		params.put("TrueMoney", String.valueOf(Money));
		params.put("PayType", typeValue);
		params.put("UserName", UserName);
		params.put("UserID", String.valueOf(UserID));
		
		StringBuffer s = getRequestData(params, "UTF-8");
		//拼接地址
		String ApiUrl = "http://switch.api.app.example/Api/TencentPay?" + s;
		// The full request address is logged, including every query parameter.
		LogUtils.i("财付通支付", "ApiUrl===="+ApiUrl);


		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,ApiUrl,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("财付通支付返回值", "responseInfo===="+responseInfo.result);
				ResultModel resultModel = GetJsonObject(responseInfo.result);
				if (resultModel != null) {
					if (resultModel.Status.equals("1")) {
						callBack.Success(responseInfo.result);
					} else{
						callBack.Fail(resultModel.Result);
					}
				} else {
					callBack.Fail("0");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
				// The failure is logged only after the callback has already been told.
				LogUtils.i("不想看到的信息", "msg===="+msg);
			}
		});
	}

	/**
	 * 银联支付
	 */
	public static void UnionPay(float Money,float TrueMoney, String UserName,String typeValue, Long UserID,
								final DResponseCallBack<String> callBack){
		//拼接字符串
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("Money", String.valueOf(TrueMoney));
		params.put("TrueMoney", String.valueOf(Money));
		params.put("PayType", typeValue);
		params.put("UserName", UserName);
		params.put("UserID", String.valueOf(UserID));

		// The query is built the same way as in Pay; only the endpoint path differs.
		StringBuffer s = getRequestData(params, "UTF-8");
		//拼接地址
		String ApiUrl = "http://switch.api.app.example/Api/UnionPayMent.ashx?" + s;
		LogUtils.i("test", "ApiUrl===="+ApiUrl);


		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,ApiUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("yinlian", "responseInfo===="+responseInfo.result);
						ResultModel resultModel = GetJsonObject(responseInfo.result);
						if (resultModel != null) {
							if (resultModel.Status.equals("1")) {
								callBack.Success(responseInfo.result);
							} else{
								callBack.Fail(resultModel.Result);
							}
						} else {
							callBack.Fail("0");
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.Fail(msg);
					}
				});
	}

	/**
	 * 发送支付验证码
	 */
	public static void SendCode(String OrderNo,
			final DResponseCallBack<String> callBack) {
		// 拼接字符串
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("OrderNo", OrderNo);
		// getRequestData4 is the query builder used by all the order and card methods from here
		// on, instead of getRequestData.
		StringBuffer s = getRequestData4(params, "UTF-8");
		// 拼接地址
		String ApiUrl = "http://switch.api.app.example/Api/SendCode.ashx?" + s;

		HttpUtils http = new HttpUtils();
		
		http.send(HttpRequest.HttpMethod.GET, ApiUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("易宝", "请求数据=====>>>>"
								+ responseInfo.result);
						// The array parse only feeds the log line below; the decision comes from
						// the separate ResultModel parse of the same body.
						JSONArray array = GetJsonArray(responseInfo.result);
						LogUtils.i("支付时验证码", "responseInfo====" + array);
						ResultModel resultModel = GetJsonObject(responseInfo.result);
						if (resultModel != null) {
							// 若status==2则验证成功
							if (resultModel.Status.equals("2")) {
								callBack.Success(responseInfo.result);
							} else {
								callBack.Fail(resultModel.Result);
							}
						} else {
							callBack.Fail("0");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.Fail(msg);
					}
				});
	}

	/**
	 * 易宝银行卡信息查询
	 */
	public static void YiBaoPayBank(String CardNo, final DResponseCallBack<String> callBack) {
				// 拼接字符串
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("CardNo", CardNo);
				StringBuffer s = getRequestData4(params, "UTF-8");
				// 拼接地址
				String ApiUrl = "http://switch.api.app.example/Api/BankInfo.ashx?" + s;

				HttpUtils http = new HttpUtils();
				// Connection timeout is 10,000 ms and socket read timeout is 8,000 ms. The cache
				// expiry on the next line is also set to 10,000 ms for this instance.
				http.configTimeout(10 * 1000);
				http.configSoTimeout(8 * 1000);
				http.configCurrentHttpCacheExpiry(10 * 1000);
				http.send(HttpRequest.HttpMethod.GET, ApiUrl,
						new RequestCallBack<String>() {
					// These fields belong to the anonymous callback, so they live only as long as
					// this one request.
					private JSONArray jsonarr;
					private String result;

					@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
						        LogUtils.i("易宝银行卡请求返回结果", "===="+responseInfo.result);
						        if (responseInfo.result != null) {
									jsonarr = GetJsonArray(responseInfo.result);

									try {
										if (jsonarr != null) {
											// getJSONObject(0) throws JSONException when the array
											// is empty or its first element is not an object, and
											// that lands in the catch as a "busy" failure. On
											// success the raw body is passed on, not the extracted
											// Result.
											result = jsonarr.getJSONObject(0).getString("Result");
												callBack.Success(responseInfo.result);
										} else {
											callBack.Fail("服务器繁忙~");
										}

									} catch (JSONException e) {
										e.printStackTrace();
										callBack.Fail("服务器繁忙~");
									}
								}else {
									// A null body is reported with the same "busy" message as an
									// unparseable one.
									callBack.Fail("服务器繁忙~");
								}
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.Fail(msg);

							}
						});
	}

	/**
	 * 信用卡
	 */
	public static void YiBaoCreditPay(Context cxt, float Money,
			float TrueMoney, String UserName, String UserID, String cardno,
			String cvv2, String PUserID, String phone, String validthru,
			final DResponseCallBack<String> callBack) {
		// 拼接字符串
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// PayType is fixed at "9" for this flow. Money and TrueMoney are sent under their own
		// names, and DeviceNo is taken from CommUntil for the given Context.
		params.put("PayType", "9");
		params.put("Money", String.valueOf(Money));
		params.put("UserName", UserName);
		params.put("UserID", UserID);
		params.put("TrueMoney", String.valueOf(TrueMoney));
		params.put("cardno", cardno);
		params.put("cvv2", cvv2);
		params.put("PUserID", PUserID);
		params.put("phone", phone);
		params.put("validthru", validthru);
		params.put("DeviceNo", CommUntil.GetDeviceNo(cxt));

		StringBuffer s = getRequestData4(params, "UTF-8");
		// 拼接地址
		String ApiUrl = "http://switch.api.app.example/Api/CreditPay.ashx?" + s;

		HttpUtils http = new HttpUtils();
		http.configTimeout(10 * 1000);
		http.configSoTimeout(8 * 1000);
		http.configCurrentHttpCacheExpiry(10 * 1000);
		http.send(HttpRequest.HttpMethod.GET, ApiUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("易宝2", "responseInfo===="+"信用卡"+responseInfo.result);
						JSONArray array = GetJsonArray(responseInfo.result);
						JSONObject jo;
						try {
							// array.get(0) throws JSONException on an empty array, which is caught
							// and ends in Fail("0").
							jo = array != null ? (JSONObject)array.get(0) : null;
							if (jo != null) {
								// Status "2" means success here. Unlike most methods, the callback
								// receives the Result field rather than the whole body.
								if (jo.getString("Status").equals("2")) {
									callBack.Success(jo.getString("Result"));
									// The returns make sure only one callback fires. Falling out
									// of the try, with a null array or a JSON error, reaches the
									// Fail("0") at the end.
									return;
								}
								callBack.Fail(jo.getString("Result"));
								return;
							}				
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callBack.Fail("0");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.Fail(msg);
					}
				});
	}

	/**
	 * 借记卡
	 */
	public static void YiBaoDebitPay(Context cxt, float Money,
			float TrueMoney, String UserName, String typeValue, String UserID,
			String cardno,String PUserID,String phone, String idcard,
			String owner, final DResponseCallBack<String> callBack) {

		
		// 拼接字符串
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// AppID comes from the static AppControl.AgentsID and PayType is fixed at "2". The card,
		// identity and phone fields follow in this order.
		params.put("AppID", String.valueOf(AppControl.AgentsID));
		params.put("PayType", "2");
		params.put("Money", String.valueOf(Money));
		params.put("UserName", UserName);
		params.put("UserID", UserID);
		params.put("TrueMoney", String.valueOf(TrueMoney));
		params.put("cardno", cardno);
		params.put("PUserID", PUserID);
		params.put("phone", phone);
		params.put("idcard", idcard);
		params.put("owner", owner);
		params.put("DeviceNo", CommUntil.GetDeviceNo(cxt));

		StringBuffer s = getRequestData4(params, "UTF-8");
		// 拼接地址
		String ApiUrl = "http://switch.api.app.example/Api/DebitPay.ashx?" + s;


		HttpUtils http = new HttpUtils();
		
		http.configTimeout(10 * 1000);
		http.configSoTimeout(8 * 1000);
		http.configCurrentHttpCacheExpiry(10 * 1000);
		http.send(HttpRequest.HttpMethod.GET, ApiUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("易宝", "responseInfo===="+responseInfo.result);
						JSONArray jsonArray = GetJsonArray(responseInfo.result);
						JSONObject js;
						// A null or empty array fails with "0" before any status is checked.
						if (jsonArray != null && jsonArray.length() > 0) {
							try {
								js = (JSONObject) jsonArray.get(0);
								// The values read in this block are discarded. If a key is
								// missing, only a stack trace is printed, and the ResultModel
								// check below still decides the outcome.
								js.getString("Status");
								js.getString("Result");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							ResultModel resultModel = GetJsonObject(responseInfo.result);
							if (resultModel != null) {
								// As with the credit flow, Status "2" is success, and the raw body
								// is forwarded.
								if (resultModel.Status.equals("2")) {							
									callBack.Success(responseInfo.result);
								} else{									
									callBack.Fail(resultModel.Result);
								}
							} else {
								callBack.Fail("0");
							}
						} else {
							callBack.Fail("0");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Any transport error is reported with this fixed message instead of the
						// library's message.
						callBack.Fail("参数格式错误");
					}
				});
	}

	/**
	 * 易宝支付结果查询
	 */
	public static void YiBaoPay(final String orderno,
			final DResponseCallBack<String> callBack) {

		// 拼接字符串
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("AppID", String.valueOf(AppControl.AgentsID));
		// The order number is sent with the same AppID as the debit flow.
		params.put("OrderNo", orderno);

		StringBuffer s = getRequestData4(params, "UTF-8");
		// 拼接地址
		String ApiUrl = "http://switch.api.app.example/Api/QueryOrder.ashx?" + s;
		LogUtils.i("易宝", "易宝支付结果查询====" + ApiUrl);

		HttpUtils http = new HttpUtils();
		http.configTimeout(10 * 1000);
		http.configSoTimeout(8 * 1000);
		http.configCurrentHttpCacheExpiry(10 * 1000);
		

		http.send(HttpRequest.HttpMethod.GET, ApiUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("易宝2", "信用卡订单号的查询结果===" + responseInfo.result);
						
						// With a null body, neither Success nor Fail is called.
						if (responseInfo.result!=null) {
							LogUtils.e("易宝", "信用卡订单号的查询结果===" + responseInfo.result);
							// The body is passed on without a status check; the caller has to read
							// the query result itself.
							callBack.Success(responseInfo.result);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.Fail(msg);
					}
				});
	}

	/**
	 * 易宝支付成功或失败
	 */
	public static void PaySuccess(String orderno, String ValiCode,
			final DResponseCallBack<String> callBack) {
		// 拼接字符串
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("AppID", String.valueOf(AppControl.AgentsID));
		// MessageCode carries the verification code the user entered for this order.
		params.put("MessageCode", ValiCode);
		params.put("OrderNo", orderno);

		StringBuffer s = getRequestData4(params, "UTF-8");
		// 拼接地址
		String ApiUrl = "http://switch.api.app.example/Api/PaySuccess.ashx?" + s;

		HttpUtils http = new HttpUtils();
		http.configTimeout(10 * 1000);
		http.configSoTimeout(8 * 1000);
		http.configCurrentHttpCacheExpiry(10 * 1000);

		http.send(HttpRequest.HttpMethod.GET, ApiUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("易宝", "responseInfo支付成功或失败====" + responseInfo.result);
								
						JSONArray array = GetJsonArray(responseInfo.result);
									LogUtils.i("易宝", "responseInfo支付成功或失败2222====" + array);
						// Success here only means the body parsed as a JSON array. No Status field
						// is inspected.
						if (array != null) {
								callBack.Success(responseInfo.result);									
							} else {
								callBack.Fail("服务器繁忙~");
							}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.Fail(msg);				
					}
				});
	}
	
	
		
		  /**
		   * 刷新钱包信息
		   */
		  public static void UserMoneyInformation(Context cxt,final DResponseCallBack<String> callBack){
		   // This endpoint uses a different host, and its query is built by the base-class
		   // GetParamsTable and GetParams helpers instead of the ordered-map builders.
		   final String URL = "http://switch.api.example/Api/UserMoeny.ashx?";
		   HashMap<String, String> parms = GetParamsTable();
		   SharedPreferences sf = cxt.getSharedPreferences("config", cxt.MODE_PRIVATE);
		   //为字符串添加PUserID参数
		   parms.put("PUserID", sf.getLong("UserID", 0)+"");
		   Log.i("zl", "URL+Params"+sf.getLong("UserID", 0));
		   final String Params = GetParams(parms, cxt);
		   Log.i("zl", "URL+Params"+URL+Params);
		   HttpUtils http = new HttpUtils();
		   http.send(HttpRequest.HttpMethod.GET, URL+Params, new RequestCallBack<String>() {
		    @Override
		    public void onSuccess(ResponseInfo<String> responseInfo) {
		     String _result = responseInfo.result;
		     // The reply is pipe-delimited text, not JSON. The pipe is escaped because split takes
		     // a regular expression.
		     String[] ReturnInfo = _result.split("\\|");
		     // indexOf > 0 requires a pipe after the first character. For "1|123|5.0|2.0|10", the
		     // fields are [1, 123, 5.0, 2.0, 10], which store UserID 123, Money 5.0, Point 2.0 and
		     // Grow 10.0.
		     if (_result.indexOf('|') > 0) {
		      if (ReturnInfo[0].equals("0")) {
		    	  Log.i("zl", "错了"+ReturnInfo[1]);
		       callBack.Fail("0");

		      } else if(ReturnInfo[0].equals("1")){
		       SharedPreferences.Editor et = sf.edit();
		       et.putLong("UserID", Long.parseLong(ReturnInfo[1]));                 //用户ID
		       et.putFloat("Money", Float.parseFloat(ReturnInfo[2]));       //币数
		       et.putFloat("Point", Float.parseFloat(ReturnInfo[3]));       //点数
		       et.putFloat("Grow", Float.parseFloat(ReturnInfo[4]));       //成长值
		       // commit writes synchronously, so by the time Success runs the new balances are
		       // already readable from "config".
		       et.commit();
		       callBack.Success(_result);
		      }else{
		       callBack.Fail("您还不是会员哦。。");
		       Log.i("zl", "错了"+ReturnInfo[1]);
		       callBack.Fail(ReturnInfo[1]);
		      }
		     } else {
		      callBack.Fail("0");
		     }
		    }
		    @Override
		    public void onFailure(HttpException error, String msg) {
		     callBack.Fail(msg);
		     Log.i("zl", "刷新钱包失败");
		    }
		   });
		  }
	
	
	//刷新钱包
	public static void ReFresh(Context cxt, final DResponseCallBack<String> callBack){
		
		SharedPreferences sf = cxt.getSharedPreferences("config", cxt.MODE_PRIVATE);

		//拼接参数
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		LogUtils.i("kkkk", "刷新钱包:userid:"+sf.getLong("UserID", 0));
		// The stored ID, or 0 when none is stored, is the only parameter sent.
		params.put("UserID", sf.getLong("UserID", 0)+"");
		LogUtils.i("kkkk", "用户id："+sf.getLong("UserID", 0));
		StringBuffer s = getRequestData(params, "UTF-8");
		//拼接地址
		String ApiUrl = "http://switch.api.app.example/Api/Refresh?" + s;
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				// GetFristJsonObject returns null when the body cannot be read, and that leads to
				// Fail("0") below.
				JSONObject json = GetFristJsonObject(responseInfo.result);
				LogUtils.e("LiterReFresh", "json===="+json);
				if (json != null) {
					try {
						// The first entry of the Result array goes into the static field shared by
						// every call. If this parse fails, the value left by an earlier refresh
						// stays in place and is used below.
						jsonObejct =json.getJSONArray("Result").getJSONObject(0);
						LogUtils.e("LiterReFresh", "jsonObejct===="+jsonObejct);					
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Status is read through JDataConvert.GetInt and must equal 1 for the stored
					// profile to be updated.
					if (JDataConvert.GetInt(json, "Status") == 1) {
						SharedPreferences.Editor et = sf.edit();		
						// The UserModel is built from the static record, and its fields are copied
						// into the "config" preferences.
						UserModel usermodel = new UserModel(jsonObejct,"");
						et.putLong("UserID", usermodel.UserID);    //用户ID
						LogUtils.e("fb", "usermodel.UserID=="+usermodel.UserID);
						et.putFloat("Money", usermodel.Money);      //币数
						et.putFloat("Point", usermodel.Point);      //点数
						et.putString("NickName",usermodel.NickName);	  //用户昵称
						// The commit finishes before the callback runs. Callers receive "ok"
						// instead of the body and should read the new values from preferences.
						et.commit();
						LogUtils.i("kkkk", "刷新钱包成功"+usermodel.Money+"|"+usermodel.Point);
						callBack.Success("ok");

					} else {
						// For any other status, the Result field read as a string becomes the
						// failure message.
						String ErrMsg =JDataConvert.GetString(json, "Result");
						callBack.Fail(ErrMsg);
					}
				} else {
					callBack.Fail("0");
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
				LogUtils.i("kkkk", "刷新钱包失败");
			}
		});
	}
	
}
