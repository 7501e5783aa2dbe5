/*
 * Holds the descriptive fields of a plugin and moves them into and out of string maps. populateMap
 * writes each non-empty field under its own key and joins the tag list into one string. fromMap
 * copies each non-empty map value back through the setters and splits the tag string into a list.
 * Empty values are skipped in both directions, so they never overwrite an existing entry or field.
 * getDisplayName and getDisplayAuthor prefer values from a PluginInfo held by the PluginManager
 * singleton, looked up with this object's package.
 */
package com.vivo.sdkplugin.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class SdkParams {
	public String pluginName;
	public String pluginPackage;
	public String pluginVersion;
	public String pluginIcon;
	public String pluginTitle;
	public String pluginSource;
	public String pluginAuthor;
	public String pluginUrl;
	public String pluginTag;
	public String pluginDesc;
	public String pluginSize;
	/**
	 * May be null; joinTags treats a null list and an empty list the same.
	 */
	public ArrayList<String> pluginTags;
	public String pluginStatus;
	
	public void setPluginUrl(String url) {
		pluginUrl = url;
	}
	
	public String getPluginSource() {
		return pluginSource;
	}

	public void setPluginSource(String pluginSource) {
		this.pluginSource = pluginSource;
	}

	public String getPluginName() {
		return pluginName;
	}

	public String getPluginStatus() {
		return pluginStatus;
	}
	
	public void setPluginStatus(String status) {
		pluginStatus = status;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public void setPluginPackage(String pluginPackage) {
		this.pluginPackage = pluginPackage;
	}

	public void setPluginTitle(String pluginTitle) {
		// Empty or null titles are ignored and any earlier title is kept, while the other setters
		// here assign unconditionally.
		if (TextUtils.isEmpty(pluginTitle)) {
			return ;
		}
		this.pluginTitle = pluginTitle;
	}

	public void setPluginIcon(String pluginIcon) {
		this.pluginIcon = pluginIcon;
	}
	
	public void setPluginAuthor(String author) {
		pluginAuthor = author;
	}
	
	public void setPluginVersion(String version) {
		pluginVersion = version;
	}
	
	public void setPluginDesc(String desc) {
		pluginDesc = desc;
	}

	/**
	 * The caller owns the map; entries under the same keys are overwritten and other entries are
	 * left in place.
	 */
	public void populateMap(Map<String, String> map) {
		if (!TextUtils.isEmpty(pluginName)) {
			map.put(StringDecoder.decode(new byte[]{}, 202), pluginName);
		}
		if (!TextUtils.isEmpty(pluginPackage)) {
			map.put(StringDecoder.decode(new byte[]{}, 235), pluginPackage);
		}
		if (!TextUtils.isEmpty(pluginVersion)) {
			map.put(StringDecryptor.decrypt(new byte[]{}, 157), pluginVersion);
		}
		if (!TextUtils.isEmpty(pluginIcon)) {
			map.put(StringDecoder.decode(new byte[]{}, 192), pluginIcon);
		}
		if (!TextUtils.isEmpty(pluginSource)) {
			map.put(StringDecryptor.decrypt(new byte[]{}, 86), pluginSource);
		}
		if (!TextUtils.isEmpty(pluginTitle)) {
			map.put(StringDecoder.decode(new byte[]{}, 48), pluginTitle);
		}
		if (!TextUtils.isEmpty(pluginAuthor)) {
			map.put(StringDecryptor.decrypt(new byte[]{}, 127), pluginAuthor);
		}
		if (!TextUtils.isEmpty(pluginUrl)) {
			map.put(StringDecoder.decode(new byte[]{}, 6), pluginUrl);
		}
		if (!TextUtils.isEmpty(pluginTag)) {
			map.put(StringDecoder.decode(new byte[]{}, 75), pluginTag);
		}
		if (!TextUtils.isEmpty(pluginDesc)) {
			map.put(StringDecryptor.decrypt(new byte[]{}, 176), pluginDesc);
		}
		if (!TextUtils.isEmpty(pluginSize)) {
			map.put(StringDecoder.decode(new byte[]{}, 98), pluginSize);
		}
		// joinTags returns null for a null or empty list and an empty string when every tag is
		// empty, so neither case adds an entry.
		String tagsStr = joinTags(pluginTags);
		if (!TextUtils.isEmpty(tagsStr)) {
			map.put(StringDecryptor.decrypt(new byte[]{}, 109), tagsStr);
		}
		if (!TextUtils.isEmpty(pluginStatus)) {
			map.put(StringDecryptor.decrypt(new byte[]{}, 50), pluginStatus);
		}
	}
	
	/**
	 * The lookup passes pluginPackage to findByName, so a match needs a registered plugin whose
	 * name equals this package; that plugin's source is used if non-empty, otherwise this object's
	 * own pluginSource is returned.
	 */
	public String getDisplayName() {
		if (!TextUtils.isEmpty(pluginPackage)) {
			SdkParams sdkp = PluginManager.getInstance()
					.findByName(pluginPackage);
			if (sdkp != null) {
				String source = sdkp.getPluginSource();
				if (!TextUtils.isEmpty(source)) {
					return source;
				}
			}
		}
		return pluginSource;
	}
	
	public void setPluginSize(String size) {
		pluginSize = size;
	}
	
	public void setPluginTag(String tag) {
		pluginTag = tag;
	}
	
	/**
	 * Unlike getDisplayName, a found plugin's author is returned even when it is null or empty, so
	 * this object's own pluginAuthor is used only when no plugin is found or the package is empty.
	 */
	public String getDisplayAuthor() {
		if (!TextUtils.isEmpty(pluginPackage)) {
			SdkParams sdkp = PluginManager.getInstance()
					.findByName(pluginPackage);
			if (sdkp != null) {
				return sdkp.pluginAuthor;
			}
		}
		return pluginAuthor;
	}

	public String getPluginPackage() {
		return pluginPackage;
	}
	
	public void setPluginTags(ArrayList<String> tags) {
		pluginTags = tags;
	}
	
	/**
	 * Does nothing for a null or empty map; fields whose key is absent or whose value is empty
	 * keep their current values, so a map can be layered onto an object that is already filled.
	 */
	public static void fromMap(Map<String, String> map, SdkParams sdkParams) {
		
		if (map == null || map.size() <= 0) {
			return ;
		}
		
		String value = map.get(StringDecoder.decode(new byte[]{}, 134));
		if (!TextUtils.isEmpty(value)) {
			sdkParams.setPluginName(value);
		}
		
		value = map.get(StringDecoder.decode(new byte[]{}, 68));
		if (!TextUtils.isEmpty(value)) {
			sdkParams.setPluginPackage(value);
		}
		value = map.get(StringDecoder.decode(new byte[]{}, 206));
		if (!TextUtils.isEmpty(value)) {
			sdkParams.setPluginVersion(value);
		}
		value = map.get(StringDecoder.decode(new byte[]{}, 203));
		if (!TextUtils.isEmpty(value)) {
			sdkParams.setPluginIcon(value);
		}
		value = map.get(StringDecryptor.decrypt(new byte[]{}, 110));
		if (!TextUtils.isEmpty(value)) {
			sdkParams.setPluginSource(value);
		}
		value = map.get(StringDecoder.decode(new byte[]{}, 238));
		if (!TextUtils.isEmpty(value)) {
			sdkParams.setPluginTitle(value);
		}
		value = map.get(StringDecryptor.decrypt(new byte[]{}, 31));
		if (!TextUtils.isEmpty(value)) {
			sdkParams.setPluginAuthor(value);
		}
		value = map.get(StringDecryptor.decrypt(new byte[]{}, 254));
		if (!TextUtils.isEmpty(value)) {
			sdkParams.setPluginUrl(value);
		}
		value = map.get(StringDecryptor.decrypt(new byte[]{}, 17));
		if (!TextUtils.isEmpty(value)) {
			sdkParams.setPluginTag(value);
		}
		value = map.get(StringDecoder.decode(new byte[]{}, 92));
		if (!TextUtils.isEmpty(value)) {
			sdkParams.setPluginDesc(value);
		}
		value = map.get(StringDecryptor.decrypt(new byte[]{}, 183));
		if (!TextUtils.isEmpty(value)) {
			sdkParams.setPluginSize(value);
		}
		value = map.get(StringDecryptor.decrypt(new byte[]{}, 207));
		if (!TextUtils.isEmpty(value)) {
			ArrayList<String> tags = splitTags(value);
			// A tag string made only of separators splits to an empty list, which is not assigned.
			if (tags != null && tags.size() > 0) {
				sdkParams.setPluginTags(tags);
			}
		}
		value = map.get(StringDecryptor.decrypt(new byte[]{}, 178));
		if (!TextUtils.isEmpty(value)) {
			sdkParams.setPluginStatus(value);
		}
	}
	
	/**
	 * Each non-empty tag is followed by the separator, including the last, so [a, b] becomes a,
	 * separator, b, separator; null and empty tags are skipped.
	 */
	private static String joinTags(ArrayList<String> tags) {
		if (tags != null && tags.size() > 0) {
			StringBuilder sBuilder = new StringBuilder();
			for (String tag : tags) {
				if (TextUtils.isEmpty(tag)) {
					continue;
				}
				sBuilder.append(tag);
				sBuilder.append(StringDecoder.decode(new byte[]{}, 136));
			}
			return sBuilder.toString();
		}
		return null;
	}
	
	private static ArrayList<String> splitTags(String tagText) {
		if (TextUtils.isEmpty(tagText)) {
			return null;
		}
		ArrayList<String> tags = new ArrayList<String>();
		// String.split treats its argument as a regular expression and drops trailing empty
		// strings, so the trailing separator that joinTags adds yields no empty last element;
		// empty inner parts are skipped below.
		String[] ar = tagText.split(StringDecoder.decode(new byte[]{}, 181));
		if (ar != null && ar.length > 0) {
			for (String tag : ar) {
				if (TextUtils.isEmpty(tag)) {
					continue;
				}
				tags.add(tag);
			}
		}
		// Returns an empty, non-null list when no non-empty parts remain.
		return tags;
	}
	
}
