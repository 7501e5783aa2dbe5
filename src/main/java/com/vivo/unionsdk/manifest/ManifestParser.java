/*
 * Reads an XML component declaration from a stream into an AppManifest, using a pull parser that
 * walks the document once, start tag by start tag. Each recognised tag name either creates an
 * entry that is stored in the manifest or adds to the most recent intent filter. Two local
 * variables carry state between tags: the current component entry and the current intent filter.
 * Any exception ends parsing early and leaves a partly filled manifest, and the stream is closed
 * before returning.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stateless holder for the single static parse routine, so callers need no instance.
 */
public class ManifestParser {

    /**
     * Returns null only for a null stream; otherwise it always returns a manifest, even when
     * parsing fails part way. The method takes ownership of the stream and closes it in every
     * case.
     */
    public static AppManifest parse(Context context, InputStream in) {
        if (in == null) {
            return null;
        } else {
            AppManifest manifestEntry = new AppManifest();
            try {
                XmlPullParser parser = Xml.newPullParser();
                // The encoding name passed here comes from a decrypted constant rather than from
                // the document itself.
                parser.setInput(in, StringDecryptor.decrypt(new byte[] {}, 85));
                // Holds the component created by the latest recognised tag. It is never reset on
                // end tags, so filter tags attach to whichever component tag came before them.
                ComponentEntry activityEntry = null;
                IntentFilter intentFilter = null;
                // Only START_TAG events are handled; for other events such as text, getName
                // returns null, and the default branch ignores them.
                for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    String name = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // Each tag branch ends with break, so at most one branch runs per
                            // start tag and nothing falls through to the default case.
                            if (StringDecryptor.decrypt(new byte[] {}, 160).equals(name)) {
                                String activityName = parser.getAttributeValue(null, StringDecoder.decode(new byte[] {}, 110));
                                if (!TextUtils.isEmpty(activityName)) {
                                    // Substitute the host package name into the declared name
                                    activityName = activityName.replace(StringDecoder.decode(new byte[] {}, 228), context.getPackageName());
                                }
                                ActivityEntry entry = new ActivityEntry(activityName);
                                activityEntry = entry;
                                // The flag attribute is read with true as the second argument.
                                // False puts the entry in the regular list; anything else makes it
                                // a launch entry that also gets a resource id.
                                if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecryptor.decrypt(new byte[] {}, 115)), true)) {
                                    manifestEntry.addRegularActivity(entry);
                                    break;
                                } else {
                                    manifestEntry.addLaunchActivity(entry);
                                    String icon = parser.getAttributeValue(null, StringDecoder.decode(new byte[] {}, 52));
                                    String iconName;
                                    int iconResId;
                                    // Resolve the resource id from the part after the last separator
                                    if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(iconName = icon.substring(icon.lastIndexOf(StringDecryptor.decrypt(new byte[] {}, 174)) + 1, icon.length()))) {
                                        iconResId = 0;
                                    } else {
                                        // getIdentifier returns 0 when no resource matches, so an
                                        // unknown name also leads to id 0.
                                        iconResId = context.getResources().getIdentifier(iconName, StringDecryptor.decrypt(new byte[] {}, 50), StringDecoder.decode(new byte[] {}, 0));
                                    }
                                    entry.setTheme(iconResId);
                                    break;
                                }
                            }
                            if (StringDecryptor.decrypt(new byte[] {}, 213).equals(name)) {
                                // This entry becomes the current component even when it is not
                                // added, so following filter tags still attach to it.
                                ActivityEntry entry = new ActivityEntry(parser.getAttributeValue(null, StringDecryptor.decrypt(new byte[] {}, 218)));
                                activityEntry = entry;
                                if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[] {}, 72)), true)) {
                                    manifestEntry.addActivity(entry);
                                }
                                break;
                            }
                            if (StringDecoder.decode(new byte[] {}, 129).equals(name)) {
                                // A plain ComponentEntry fails the instanceof check below, so
                                // filters declared under this tag are built but not attached to
                                // anything.
                                activityEntry = new ComponentEntry(parser.getAttributeValue(null, StringDecoder.decode(new byte[] {}, 13)));
                                if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[] {}, 153)), true)) {
                                    manifestEntry.addComponent(activityEntry);
                                    break;
                                }
                                break;
                            }
                            if (StringDecoder.decode(new byte[] {}, 142).equals(name)) {
                                intentFilter = new IntentFilter();
                                // The filter is linked to the entry before its child tags are
                                // read. Later action, category and data tags therefore update the
                                // linked filter in place.
                                if (activityEntry instanceof ActivityEntry) {
                                    ((ActivityEntry) activityEntry).addIntentFilter(intentFilter);
                                }
                                break;
                            }
                            if (StringDecoder.decode(new byte[] {}, 85).equals(name)) {
                                // If no filter tag has come earlier in the document, intentFilter
                                // is still null here and this call throws. The catch below then
                                // stops parsing.
                                intentFilter.addAction(parser.getAttributeValue(null, StringDecryptor.decrypt(new byte[] {}, 163)));
                                break;
                            }
                            if (StringDecryptor.decrypt(new byte[] {}, 79).equals(name)) {
                                intentFilter.addCategory(parser.getAttributeValue(null, StringDecoder.decode(new byte[] {}, 106)));
                                break;
                            }
                            if (StringDecryptor.decrypt(new byte[] {}, 136).equals(name)) {
                                String data = parser.getAttributeValue(null, StringDecryptor.decrypt(new byte[] {}, 254));
                                if (!TextUtils.isEmpty(data)) {
                                    // Any occurrence of the placeholder substring in the scheme is
                                    // replaced with the host package name before the scheme is
                                    // registered.
                                    intentFilter.addDataScheme(data.replace(StringDecryptor.decrypt(new byte[] {}, 1), context.getPackageName()));
                                }
                                data = parser.getAttributeValue(null, StringDecoder.decode(new byte[] {}, 202));
                                if (!TextUtils.isEmpty(data)) {
                                    // A null port makes the authority match any port.
                                    intentFilter.addDataAuthority(data, null);
                                }
                                String dataPath = parser.getAttributeValue(null, StringDecoder.decode(new byte[] {}, 227));
                                if (!TextUtils.isEmpty(dataPath)) {
                                    // Flag 0 is PatternMatcher.PATTERN_LITERAL, so the path must
                                    // match exactly.
                                    intentFilter.addDataPath(dataPath, 0);
                                    break;
                                } else {
                                    break;
                                }
                            }
                            if (StringDecryptor.decrypt(new byte[] {}, 130).equals(name)) {
                                // Unlike the other component tags, this kind is added
                                // unconditionally, with no flag check.
                                activityEntry = new ComponentEntry(parser.getAttributeValue(null, StringDecoder.decode(new byte[] {}, 26)));
                                manifestEntry.addService(activityEntry);
                                break;
                            }
                            if (StringDecryptor.decrypt(new byte[] {}, 139).equals(name)) {
                                String rscheme = parser.getAttributeValue(null, StringDecryptor.decrypt(new byte[] {}, 227));
                                String sscheme = parser.getAttributeValue(null, StringDecoder.decode(new byte[] {}, 203));
                                // When the first attribute equals one fixed value, the second
                                // attribute is ignored and a fixed replacement is used instead.
                                if (StringDecoder.decode(new byte[] {}, 86).equals(rscheme)) {
                                    sscheme = StringDecoder.decode(new byte[] {}, 184);
                                }
                                MetaEntry metaEntry = new MetaEntry(rscheme, sscheme);
                                manifestEntry.addMeta(metaEntry);
                                break;
                            }
                            if (StringDecoder.decode(new byte[] {}, 178).equals(name)) {
                                // Like the branches below, the value is recorded only when the
                                // flag attribute parses as false.
                                if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecryptor.decrypt(new byte[] {}, 185)), true)) {
                                    manifestEntry.addPermission(parser.getAttributeValue(null, StringDecryptor.decrypt(new byte[] {}, 25)));
                                }
                                break;
                            } else if (StringDecryptor.decrypt(new byte[] {}, 108).equals(name)) {
                                if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecryptor.decrypt(new byte[] {}, 42)), true)) {
                                    manifestEntry.addSdkVersion(parser.getAttributeValue(null, StringDecryptor.decrypt(new byte[] {}, 43)));
                                }
                                break;
                            } else {
                                // The tag name and the flag must both match. Any other tag falls
                                // through to the final break and is ignored.
                                if (StringDecoder.decode(new byte[] {}, 160).equals(name) && !Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecryptor.decrypt(new byte[] {}, 71)), true)) {
                                    manifestEntry.addPackage(parser.getAttributeValue(null, StringDecoder.decode(new byte[] {}, 252)));
                                    break;
                                } else {
                                    break;
                                }
                            }
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // Every exception, whether from the parser or from a null filter, ends up here.
                // The entries added before the failure stay in the returned manifest.
                LOG.d(StringDecoder.decode(new byte[] {}, 8), StringDecoder.decode(new byte[] {}, 214), e);
            } finally {
                if (in != null) {
                    try {
                        // Closing happens whether parsing succeeded or not, and an IOException
                        // from close is swallowed so that it cannot replace the result.
                        in.close();
                    } catch (IOException e) {
                    }
                }

            }
            // Reached for every non-null stream, whether parsing finished or was cut short.
            return manifestEntry;
        }
    }

}
