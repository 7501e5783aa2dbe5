/*
 * Holds configuration values parsed from a JSON string and returns them as non-null strings,
 * including the app id and app key.
 */
package ad.model;

import java.util.HashMap;

import ad.loader.AdLoader;
import app.crypto.StringDecoder;

public class AdConfig {
	//输入参数
	public HashMap<String, String> values = null;

	/**
	 * Returns "" both when no configuration was loaded and when the key is missing, so callers
	 * never get null.
	 */
	public String getValue(String key){
		String value;
		if (values != null) {
			value = values.get(key);
		}else{
			value = null;
		}
		if (value == null) {
			value = "";
		}
		return value;
	}

	//加载配置
	public boolean loadConfig(String configString){
		HashMap<String, String> configMap = AdLoader.parseJsonMap(configString);
		// The parsed map is accepted only if it has the decoded required key; otherwise the
		// previous values stay and false is returned.
		if (configMap.containsKey(StringDecoder.decode(new byte[]{},86))) {
			this.values = configMap;
			return true;
		}
		return false;
	}

	public String getAppId(){
		return getValue(StringDecoder.decode(new byte[]{},31));
	}

	public String getAppKey(){
		return getValue(StringDecoder.decode(new byte[]{},34));
	}
}
