/*
 * Formats a positive number of seconds as hours, minutes and seconds joined by decoded separators,
 * putting a decoded prefix before each number under 10 and returning "" for zero, negative input
 * or any exception.
 */
package com.vivo.mobilead.util;

import app.crypto.StringDecoder;

public final class DurationFormatter {
    /**
   * Converts a duration in seconds to formatted string.
   *
   * @param duration duration in seconds
   * @return formatted string if duration &gt; 0, otherwise empty string
   */
  public static String formatDuration(long duration) {
        if (duration <= 0) {
            return "";
        }
        try {
            StringBuilder builder = new StringBuilder();
            // Worked example: 3725 gives hours 1, remaining 125, minutes 2 and seconds 5.
            int hours = (int) duration / 3600;
            // The hour part is left out entirely below 3600 seconds. A zero minute or second part
            // still appends a fixed decoded string, so 45 yields that string for minutes followed
            // by the 45.
            if (hours >= 1) {
                if (hours < 10) {
                    builder.append(StringDecoder.decode(new byte[]{}, 30));
                }
                builder.append(hours);
                builder.append(StringDecoder.decode(new byte[]{}, 26));
            }
            int remaining = (int) (duration - 3600 * hours);
            int minutes = remaining / 60;
            if (minutes >= 1) {
                if (minutes < 10) {
                    builder.append(StringDecoder.decode(new byte[]{}, 93));
                }
                builder.append(minutes);
                builder.append(StringDecoder.decode(new byte[]{}, 50));
            } else {
                builder.append(StringDecoder.decode(new byte[]{}, 21));
            }
            int seconds = (int) (remaining - 60 * minutes);
            if (seconds >= 1) {
                if (seconds < 10) {
                    builder.append(StringDecoder.decode(new byte[]{}, 205));
                }
                builder.append(seconds);
            } else {
                builder.append(StringDecoder.decode(new byte[]{}, 107));
            }
            return builder.toString();
        } catch (Exception ignored) {
            return "";
        }
    }
}
