/*
 * Client for the ads server. Each call builds a flat JSON object from its arguments and sends its
 * string form under a named method through a RemoteRequest. The fetch calls parse the JSON reply
 * into banner or notice objects, while the submit calls ignore the reply. One shared instance is
 * created in a static block with a default AdsServerConfig. URISyntaxException, IOException and
 * JSONException are each wrapped into ApiException, so callers only need to handle that one type.
 */
package com.solbelor.net.api;

import com.solbelor.net.RemoteRequest;
import com.solbelor.d.notice.AppNotice;
import com.solbelor.d.notice.BannerItem;
import com.solbelor.d.notice.MessageNotice;
import com.solbelor.d.notice.NoticeResponse;
import com.solbelor.d.notice.UpgradeNotice;
import com.solbelor.d.exception.ApiException;
import com.solbelor.d.http.HttpRpcChannel;
import com.solbelor.d.server.AdsServerConfig;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
	/**
	 * Public and non-final, so it can be replaced; subclasses can use the protected constructor.
	 */
	public static ApiClient instance;
	static {
		instance = new ApiClient(new AdsServerConfig());
	}
	protected AdsServerConfig config;
	protected RemoteRequest requester;

	protected ApiClient(AdsServerConfig config) {
		this.config = config;
		// If the channel cannot be built, the trace is printed and requester is left unassigned.
		try {
			requester = new HttpRpcChannel(config);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the device and locale fields imei, lan, con, os and pname, and returns one BannerItem
	 * built from the reply.
	 */
	public BannerItem fetchMoreGames(String imei, String lan, String con, int os, String packageName) throws ApiException {
		try {
			JSONObject request = new JSONObject();
			request.put("imei", imei);
			request.put("lan", lan);
			request.put("con", con);
			request.put("os", os);
			request.put("pname", packageName);
			// Builds a fresh HttpRpcChannel from config for this call instead of using requester.
			String rpcResult = new HttpRpcChannel(config).request("loadMoreGamesAds",
					request.toString());
			JSONObject result = new JSONObject(rpcResult);
			BannerItem item = new BannerItem();
			// Each of these keys is required. A missing key throws JSONException, which reaches
			// the caller as ApiException.
			item.downloadUrl = result.getString("downloadURL");
			item.versionCode = result.getInt("versionCode");
			item.fileName = result.getString("fileName");
			return item;
		} catch (URISyntaxException e) {
			throw new ApiException(e);
		} catch (IOException e) {
			throw new ApiException(e);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Sends the same fields as fetchMoreGames plus buildType and imsi, through the shared
	 * requester.
	 */
	public NoticeResponse fetchBannerAds(String imei, String lan,
			String con, int os, String packageName, String buildType, String imsi) throws ApiException {
		try {
			JSONObject request = new JSONObject();
			request.put("imei", imei);
			request.put("lan", lan);
			request.put("con", con);
			request.put("os", os);
			request.put("pname", packageName);
			request.put("buildType", buildType);
			request.put("imsi", imsi);
			String rpcResult = requester.request(
					"loadBannerads", request.toString());
			JSONObject result = new JSONObject(rpcResult);
			// "ads" and "percentage" are required keys, and "percentage" is stored in the
			// response's version field.
			JSONArray ads = result.getJSONArray("ads");
			NoticeResponse response = new NoticeResponse();
			response.appNotices = AppNotice.parseListFromJson(ads);
			response.version = result.getInt("percentage");
			// adMessage is optional. A missing key or any parse failure leaves messageNotice
			// unset, and the fetch still returns normally.
			try {
				response.messageNotice = MessageNotice
						.parseFromJson(result.getJSONObject("adMessage"));
			} catch (Exception e) {
				// adMessage have no value
			}
			// adUpgrade is handled the same way, leaving upgradeNotice unset when it is absent or
			// cannot be parsed.
			try {
				response.upgradeNotice = UpgradeNotice
						.parseFromJson(result.getJSONObject("adUpgrade"));
			} catch (Exception e) {
				// adUpgrade have no value
			}
			return response;
		} catch (URISyntaxException e) {
			throw new ApiException(e);
		} catch (IOException e) {
			throw new ApiException(e);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	public void submitInstall(String packageName, String imei, String lan,
			String con) throws ApiException {
		try {
			JSONObject request = new JSONObject();
			request.put("packageName", packageName);
			request.put("imei", imei);
			request.put("lan", lan);
			request.put("con", con);
			// The returned body is ignored. Success means no exception; any failure comes back as
			// ApiException.
			requester.request("submitInstall",
					request.toString());
		} catch (URISyntaxException e) {
			throw new ApiException(e);
		} catch (IOException e) {
			throw new ApiException(e);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	public void submitActiveUser(String packageName, String imei, String lan,
			String con) throws ApiException {
		try {
			JSONObject request = new JSONObject();
			request.put("packageName", packageName);
			request.put("imei", imei);
			request.put("lan", lan);
			request.put("con", con);
			requester.request("submitActiveUser",
					request.toString());
		} catch (URISyntaxException e) {
			throw new ApiException(e);
		} catch (IOException e) {
			throw new ApiException(e);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	public void submitPayment(String packageName, String imei, String lan,
			String con, int price) throws ApiException {
		// Always uses type 1, and the int price is widened to float for submitPaymentWithType.
		submitPaymentWithType(packageName, imei, lan, con, price,
				1);
	}

	/**
	 * Protected, so subclasses can report payments with other type codes. The price is sent under
	 * the key "num".
	 */
	protected void submitPaymentWithType(String packageName, String imei,
			String lan, String con, float price, int type) throws ApiException {
		try {
			JSONObject request = new JSONObject();
			request.put("packageName", packageName);
			request.put("imei", imei);
			request.put("lan", lan);
			request.put("con", con);
			request.put("num", price);
			request.put("type", type);
			requester.request("submitPayment",
					request.toString());

		} catch (URISyntaxException e) {
			throw new ApiException(e);
		} catch (IOException e) {
			throw new ApiException(e);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Called from the sign-up page's worker thread. The country value is the locale's country code
	 * and may be empty.
	 */
	public void submitEMS(String email, String firstName, String lastName,
			String packageName, String country) throws ApiException {
		try {
			JSONObject request = new JSONObject();
			request.put("email", email);
			request.put("firstName", firstName);
			request.put("lastName", lastName);
			request.put("packageName", packageName);
			request.put("country", country);
			requester.request("submitEMS",
					request.toString());
		} catch (URISyntaxException e) {
			throw new ApiException(e);
		} catch (IOException e) {
			throw new ApiException(e);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	public void submitClick(String fromPackageName, String imei,
			String toPackageName, int type, String lan, String con)
			throws ApiException {
		try {
			JSONObject request = new JSONObject();
			request.put("fromPackageName", fromPackageName);
			request.put("imei", imei);
			request.put("toPackageName", toPackageName);
			request.put("type", type);
			request.put("lan", lan);
			request.put("con", con);
			requester.request("submitClick",
					request.toString());
		} catch (URISyntaxException e) {
			throw new ApiException(e);
		} catch (IOException e) {
			throw new ApiException(e);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

}
