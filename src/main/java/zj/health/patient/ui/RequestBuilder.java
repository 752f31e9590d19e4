package zj.health.patient.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.yaming.httpclient.adapter.AppHttpRequest;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.ParseUtil;

/**
 * Fluent builder for a single request; a parser must be set before a response arrives, or
 * parse(JSONObject) throws.
 */
public class RequestBuilder extends RequestCallBackAdapter<Object> implements ListPagerRequestListener {

	private AppHttpRequest<Object> request;
	private RequestParse parser;

	public RequestBuilder(Activity activity, Object callback) {
		super(activity, callback);
		request = new AppHttpRequest<Object>(this.context, this);
	}

	public RequestBuilder(Activity activity) {
		// The activity is also the callback, so it must implement OnLoadingDialogListener or the
		// cast in onResult(Object) fails.
		this(activity, activity);
	}

	public static interface RequestParse {
		public Object parse(JSONObject json);
	}

	public RequestBuilder setApi(String api) {
		if (api == null) {
			throw new NullPointerException("api");
		}
		request.setApiName(api);
		return this;
	}

	public RequestBuilder putParam(String key, Object value) {
		if (key == null) {
			throw new NullPointerException("key");
		}
		request.addParam(key, value);
		return this;
	}

	public RequestBuilder setParser(RequestParse parse) {
		this.parser = parse;
		return this;
	}

	/**
	 * A null or empty key parses the whole response; otherwise only the child object under that
	 * key.
	 */
	public RequestBuilder setObjectParser(String key, Class<?> type) {
		parser = new ObjectParse(key, type);
		return this;
	}

	/**
	 * Requires the object returned by getTarget() to implement OnLoadingDialogListener; otherwise a
	 * ClassCastException is thrown.
	 */
	@Override
	public void onResult(Object data) {
		((OnLoadingDialogListener) this.getTarget()).onLoadFinish(data);
	}

	@Override
	public Object parse(JSONObject json) {
		if (parser == null) {
			throw new NullPointerException("parse");
		}
		return parser.parse(json);
	}

	@Override
	public void load() {
		request.request();
	}

	@Override
	public void loadNextPage() {
	}

	/**
	 * Page bounds stay fixed at 0 and -1 here, and hasMorePages() always returns false.
	 */
	private int pageStart = 0;

	private int pageEnd = -1;

	@Override
	public boolean hasMorePages() {
		return false;
	}

	@Override
	public int onLoadSuccess() {
		return pageStart;
	}

	@Override
	public int onLoadError() {
		return pageEnd;
	}

	static class ObjectParse implements RequestParse {

		private String key;
		private Class<?> type;

		public ObjectParse(String key, Class<?> type) {
			this.key = key;
			this.type = type;
		}

		@Override
		public Object parse(JSONObject json) {
			// optJSONObject yields null when the key is absent or not an object, so ParseUtil
			// receives null.
			return TextUtils.isEmpty(key) ? ParseUtil.parse(json, type)
					: ParseUtil.parse(json.optJSONObject(key), type);
		}
	}
}
