/*
 * Builds a readable track label from a Format using string resources. getTrackName settles the
 * track type, inferring it from codecs, dimensions or audio fields when the sample MIME type gives
 * none. It then joins role, resolution and bitrate parts for video, or language, channel and
 * bitrate parts for audio. Every join goes through joinWithSeparator, so any part may be empty
 * without leaving a stray separator.
 */
package elrovel.player.ui;

import android.content.res.Resources;
import android.text.TextUtils;

import com.elrovel.R;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.Locale;
import java.util.Objects;

/** Default {@link TrackNameProvider} implementation. */
public class DefaultTrackNameProvider implements TrackNameProvider {

  public final Resources resources;

  public DefaultTrackNameProvider(Resources resources) {
    Objects.requireNonNull(resources);
    this.resources = resources;
  }

  @Override
  public String getTrackName(Format format) {
    // Track types: -1 unknown, 1 audio, 2 video.
    int trackType = MimeTypes.getTrackType(format.sampleMimeType);
    // Codecs are scanned for a video type before any audio type, so codecs naming both a video and
    // an audio codec make the track video. Only when no codec matches do a known width or height
    // decide, and after them a known channel count or sample rate.
    if (trackType == -1) {
      String videoMimeType = null;
      if (format.codecs != null) {
        for (String codec : Util.splitCodecs(format.codecs)) {
          String mimeType = MimeTypes.getMediaMimeType(codec);
          if (mimeType != null && MimeTypes.isVideo(mimeType)) {
            videoMimeType = mimeType;
            break;
          }
        }
      }
      if (videoMimeType != null) {
        trackType = 2;
      } else {
        String audioMimeType = null;
        if (format.codecs != null) {
          for (String codec : Util.splitCodecs(format.codecs)) {
            String mimeType = MimeTypes.getMediaMimeType(codec);
            if (mimeType != null && MimeTypes.isAudio(mimeType)) {
              audioMimeType = mimeType;
              break;
            }
          }
        }
        if (audioMimeType != null) {
          trackType = 1;
        } else if (format.width != -1 || format.height != -1) {
          trackType = 2;
        } else if (format.channelCount != -1 || format.sampleRate != -1) {
          trackType = 1;
        } else {
          trackType = -1;
        }
      }
    }
    String trackName;
    if (trackType == 2) {
      trackName =
          joinWithSeparator(
              buildRoleFlagsTrackName(format),
              buildResolutionTrackName(format),
              buildBitrateTrackName(format));
    } else if (trackType == 1) {
      trackName =
          joinWithSeparator(
              buildLanguageTrackName(format),
              buildAudioChannelTrackName(format),
              buildBitrateTrackName(format));
    } else {
      // Any other type, including one still unknown after inference, is named by language, roles
      // or label only.
      trackName = buildLanguageTrackName(format);
    }
    // An empty result, for example no language, no role flags and no label, becomes the localized
    // unknown-track string.
    return trackName.length() == 0 ? resources.getString(R.string.exo_track_unknown) : trackName;
  }

  private String buildResolutionTrackName(Format format) {
    // Both dimensions must be known; if either is -1, the part is empty.
    return format.width == -1 || format.height == -1
        ? ""
        : resources.getString(R.string.exo_track_resolution, format.width, format.height);
  }

  public final String buildBitrateTrackName(Format format) {
    // The bitrate is given in millions, so 2500000 becomes 2.5 before formatting.
    return format.bitrate == -1
        ? ""
        : resources.getString(R.string.exo_track_bitrate, format.bitrate / 1000000f);
  }

  private String buildAudioChannelTrackName(Format format) {
    int channelCount = format.channelCount;
    if (channelCount == -1 || channelCount < 1) {
      return "";
    }
    // Counts 6 and 7 share the 5.1 label and 8 gets the 7.1 label. Counts 3, 4 and 5, and any
    // count above 8, get the generic surround label.
    switch (channelCount) {
      case 1:
        return resources.getString(R.string.exo_track_mono);
      case 2:
        return resources.getString(R.string.exo_track_stereo);
      case 6:
      case 7:
        return resources.getString(R.string.exo_track_surround_5_point_1);
      case 8:
        return resources.getString(R.string.exo_track_surround_7_point_1);
      default:
        return resources.getString(R.string.exo_track_surround);
    }
  }

  public final String buildLanguageTrackName(Format format) {
    // Empty or "und" codes give no name. From API 21 the code is parsed as a language tag, and
    // earlier as a plain language. The display name comes out in the default locale.
    String languageName =
        TextUtils.isEmpty(format.language) || "und".equals(format.language)
            ? ""
            : (Util.SDK_INT >= 21
                ? Locale.forLanguageTag(format.language)
                : new Locale(format.language))
                .getDisplayName();

    String trackName = joinWithSeparator(languageName, buildRoleFlagsTrackName(format));

    // The label is used only when both the language name and the role names are empty.
    if (TextUtils.isEmpty(trackName)) {
      trackName = TextUtils.isEmpty(format.label) ? "" : format.label;
    }
    return trackName;
  }

  public final String buildRoleFlagsTrackName(Format format) {
    int roleFlags = format.roleFlags;
    String roleFlagsTrackName = "";
    // Set flags append their labels in a fixed order: alternate, supplementary, commentary, closed
    // captions.
    if ((roleFlags & 2) != 0) {
      roleFlagsTrackName = resources.getString(R.string.exo_track_role_alternate);
    }
    if ((roleFlags & 4) != 0) {
      roleFlagsTrackName = joinWithSeparator(roleFlagsTrackName,
          resources.getString(R.string.exo_track_role_supplementary));
    }
    if ((roleFlags & 8) != 0) {
      roleFlagsTrackName = joinWithSeparator(roleFlagsTrackName,
          resources.getString(R.string.exo_track_role_commentary));
    }
    // Either bit of 0x440 (0x40 or 0x400) adds the closed captions label, and it is added only
    // once even when both bits are set.
    if ((roleFlags & 0x440) != 0) {
      roleFlagsTrackName = joinWithSeparator(roleFlagsTrackName,
          resources.getString(R.string.exo_track_role_closed_captions));
    }
    return roleFlagsTrackName;
  }

  /**
   * Items fold left to right, so a, b, c become format(format(a, b), c). Empty items are skipped,
   * and every item must be non-null because its length is read.
   */
  public final String joinWithSeparator(String... items) {
    String itemList = "";
    for (String item : items) {
      if (item.length() > 0) {
        if (TextUtils.isEmpty(itemList)) {
          itemList = item;
        } else {
          itemList = resources.getString(R.string.exo_item_list, itemList, item);
        }
      }
    }
    return itemList;
  }
}
