package com.google.android.gms.measurement.a;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.p;
import com.google.android.gms.internal.measurement.j;
import com.google.android.gms.internal.measurement.k;
import com.google.android.gms.internal.measurement.l;
import com.google.android.gms.internal.measurement.m;
import com.google.android.gms.internal.measurement.n;
import com.google.android.gms.internal.measurement.r;
import com.google.android.gms.internal.measurement.s;
import com.google.android.gms.internal.measurement.t;
import com.google.android.gms.internal.measurement.u;
import com.google.android.gms.internal.measurement.v;
import com.google.android.gms.internal.measurement.v5;
import com.google.android.gms.internal.measurement.w;
import com.google.android.gms.internal.measurement.x;
import com.google.android.gms.internal.measurement.y;
import com.google.android.gms.internal.measurement.z;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.main.StringLookup;

/**
 * Formatting, gzip, value-setting and bit helpers; the only instance state is what the a4 base
 * receives from clientConfig.
 */
public final class h4 extends a4 {
  public h4(b4 clientConfig) {
    super(clientConfig);
  }

  /**
   * Returns the value of the parameter with the given name in the given event.
   *
   * @param event the target event to search the parameter in.
   * @param name the name of the event parameter to search.
   * @return The value of the specified parameter, or {@code null} if the parameter is not found.
   */
  public static Object b(t event, String name) {
    // Takes the first parameter with this name, then checks String, Long, Double in that order, so
    // d wins if more than one slot is set.
    final u param = a(event, name);
    if (param != null) {
      if (param.d != null) {
        return param.d;
      } else if (param.e != null) {
        return param.e;
      } else if (param.g != null) {
        return param.g;
      }
    }
    return null;
  }

  /**
   * Check if the given name will pass validation.
   *
   * @param name name of the event or user property.
   * @return whether or not the name is a valid string
   */
  public static boolean a(String name) {
    // Null is rejected before matching, and the 310-character limit applies only to names that
    // also match the pattern.
    return name != null && name.matches(StringLookup.get(3722)) && name.length() <= 310;
  }

  /**
   * Formats the given record into a human-readable string.
   *
   * @param record the record to format into a string.
   * @return a string representation of the provided record.
   */
  public final String a(j record) {
    // A null record yields a fixed placeholder string instead of throwing.
    if (record == null) {
      return StringLookup.get(3724);
    }

    // The field helper writes each line one level past the level it is given, so fields passed 0
    // land one indent unit in.
    StringBuilder builder = new StringBuilder();
    builder.append(StringLookup.get(3725));
    a(builder, 0, StringLookup.get(3726), record.c);
    a(builder, 0, StringLookup.get(3727), j().a(record.d));
    a(builder, 1, StringLookup.get(3728), record.g);

    builder.append(StringLookup.get(3729));
    // record.e must be non-null; null entries inside it are skipped by the entry formatter.
    for (k field : record.e) {
      a(builder, 2, field);
    }

    a(builder, 1);
    builder.append(StringLookup.get(3730));
    return builder.toString();
  }

  /**
   * Formats the given record into a human-readable string.
   *
   * @param record the record to format into a string.
   * @return a string representation of the provided record.
   */
  public final String a(m record) {
    // A null record gets its own placeholder, as in the other record formatter.
    if (record == null) {
      return StringLookup.get(3731);
    }

    StringBuilder builder = new StringBuilder();
    builder.append(StringLookup.get(3732));
    a(builder, 0, StringLookup.get(3733), record.c);
    a(builder, 0, StringLookup.get(3734), j().c(record.d));
    a(builder, 1, record.e);
    builder.append(StringLookup.get(3735));
    return builder.toString();
  }

  /**
   * Formats a request and its contents into a human-readable representation.
   *
   * @param request the request to format into a string.
   * @return a string representation of the provided request.
   */
  public final String b(v request) {
    StringBuilder builder = new StringBuilder();
    builder.append(StringLookup.get(3740));
    // Null lists and null elements are skipped at every level, so a partly filled request still
    // formats.
    if (request.c != null) {
      for (w apiResult : request.c) {
        if (apiResult != null) {
          a(builder, 1);
          builder.append(StringLookup.get(3742));

          a(builder, 1, StringLookup.get(3743), apiResult.c);
          a(builder, 1, StringLookup.get(3744), apiResult.k);
          a(builder, 1, StringLookup.get(3745), apiResult.s);
          a(builder, 1, StringLookup.get(3746), apiResult.t_2);
          a(builder, 1, StringLookup.get(3747), apiResult.I);
          a(builder, 1, StringLookup.get(3748), apiResult.A);
          a(builder, 1, StringLookup.get(3749), apiResult.N);
          a(builder, 1, StringLookup.get(3750), apiResult.q);
          a(builder, 1, StringLookup.get(3751), apiResult.r_2);
          a(builder, 1, StringLookup.get(3752), apiResult.E);
          a(builder, 1, StringLookup.get(3753), apiResult.D);
          a(builder, 1, StringLookup.get(3754), apiResult.x);
          a(builder, 1, StringLookup.get(3755), apiResult.p);
          a(builder, 1, StringLookup.get(3756), apiResult.f);
          a(builder, 1, StringLookup.get(3757), apiResult.g);
          a(builder, 1, StringLookup.get(3758), apiResult.h);
          a(builder, 1, StringLookup.get(3759), apiResult.i);
          a(builder, 1, StringLookup.get(3760), apiResult.j);
          a(builder, 1, StringLookup.get(3761), apiResult.w);
          a(builder, 1, StringLookup.get(3762), apiResult.u);
          a(builder, 1, StringLookup.get(3763), apiResult.H);
          a(builder, 1, StringLookup.get(3764), apiResult.K);
          a(builder, 1, StringLookup.get(3765), apiResult.v);
          a(builder, 1, StringLookup.get(3766), apiResult.l);
          a(builder, 1, StringLookup.get(3767), apiResult.m);
          a(builder, 1, StringLookup.get(3768), apiResult.n);
          a(builder, 1, StringLookup.get(3769), apiResult.o);
          a(builder, 1, StringLookup.get(3770), apiResult.y);
          a(builder, 1, StringLookup.get(3771), apiResult.B);
          a(builder, 1, StringLookup.get(3772), apiResult.z_2);
          // J is left out both when unset and when zero; every other scalar here is left out only
          // when null.
          if (apiResult.J != null && apiResult.J != 0L) {
            a(builder, 1, StringLookup.get(3773), apiResult.J);
          }

          if (apiResult.M != null) {
            a(builder, 1, StringLookup.get(3774), apiResult.M);
          }
          if (apiResult.e != null) {
            for (z config : apiResult.e) {
              if (config != null) {
                a(builder, 2);
                builder.append(StringLookup.get(3779));

                a(builder, 2, StringLookup.get(3780), config.c);
                a(builder, 2, StringLookup.get(3778), j().c(config.d));
                a(builder, 2, StringLookup.get(3777), config.e);
                a(builder, 2, StringLookup.get(3776), config.f);
                a(builder, 2, StringLookup.get(3775), config.h);
                a(builder, 2);
                builder.append(StringLookup.get(3741));
              }
            }
          }
          if (apiResult.C != null) {
            for (r property : apiResult.C) {
              if (property != null) {
                a(builder, 2);
                builder.append(StringLookup.get(3781));

                a(builder, 2, StringLookup.get(3782), property.c);
                a(builder, 2, StringLookup.get(3783), property.f);
                // apiResult.q is passed as the group name, which decides whether the grouped
                // sections of the value lists print.
                a(builder, 2, StringLookup.get(3784), property.d, apiResult.q);
                a(builder, 2, StringLookup.get(3785), property.e, apiResult.q);
                a(builder, 2);
                builder.append(StringLookup.get(3741));
              }
            }
          }
          if (apiResult.d != null) {
            for (t bundle : apiResult.d) {
              if (bundle != null) {
                a(builder, 2);
                builder.append(StringLookup.get(3786));

                a(builder, 2, StringLookup.get(3778), j().a(bundle.d));
                a(builder, 2, StringLookup.get(3787), bundle.e);
                a(builder, 2, StringLookup.get(3788), bundle.f);
                a(builder, 2, StringLookup.get(3789), bundle.g);
                // Parameters nest one level deeper than their bundle, and each block closes with
                // the same text at its own indent.
                if (bundle.c != null) {
                  for (u param : bundle.c) {
                    if (param != null) {
                      a(builder, 3);
                      builder.append(StringLookup.get(3790));

                      a(builder, 3, StringLookup.get(3778), j().b(param.c));
                      a(builder, 3, StringLookup.get(3777), param.d);
                      a(builder, 3, StringLookup.get(3776), param.e);
                      a(builder, 3, StringLookup.get(3775), param.g);
                      a(builder, 3);
                      builder.append(StringLookup.get(3741));
                    }
                  }
                }
                a(builder, 2);
                builder.append(StringLookup.get(3741));
              }
            }
          }
          a(builder, 1);
          builder.append(StringLookup.get(3741));
        }
      }
    }

    builder.append(StringLookup.get(3741));
    return builder.toString();
  }

  /** Appends the value lists of the given results under the given field name. */
  private final void a(
      StringBuilder builder, int indentLevel, String field, x bundleList, String groupName) {
    if (bundleList == null) {
      return;
    }
    // The field is always written at level 3 and its lists at level 4, whatever indentLevel is
    // passed.
    a(builder, 3);
    builder.append(field);
    builder.append(StringLookup.get(3711));
    int i;
    if (bundleList.d != null) {
      a(builder, 4);
      builder.append(StringLookup.get(3713));
      i = 0;
      for (long value : bundleList.d) {
        // The counter puts the separator before every value but the first, so {5, 7} prints as 5,
        // separator, 7.
        if (i++ != 0) {
          builder.append(StringLookup.get(3712));
        }
        builder.append(value);
      }
      // The d and c lists end with a bare newline; the grouped lists below end with a closing text
      // instead.
      builder.append('\n');
    }
    if (bundleList.c != null) {
      a(builder, 4);
      builder.append(StringLookup.get(3714));
      i = 0;
      for (long value : bundleList.c) {
        if (i++ != 0) {
          builder.append(StringLookup.get(3712));
        }
        builder.append(value);
      }
      builder.append('\n');
    }
    // The e and f sections print only when m().j accepts the group name, while d and c always
    // print when present.
    if (m().j(groupName)) {
      if (bundleList.e != null) {
        a(builder, 4);
        builder.append(StringLookup.get(3716));
        i = 0;
        for (s param : bundleList.e) {
          if (i++ != 0) {
            builder.append(StringLookup.get(3712));
          }
          builder.append(param.c);
          builder.append(StringLookup.get(3717));
          builder.append(param.d);
        }
        builder.append(StringLookup.get(3715));
      }
      if (bundleList.f != null) {
        a(builder, 4);
        builder.append(StringLookup.get(3718));
        i = 0;
        for (y product : bundleList.f) {
          if (i++ != 0) {
            builder.append(StringLookup.get(3712));
          }
          builder.append(product.c);
          builder.append(StringLookup.get(3719));
          int j = 0;
          // product.d must be non-null; an empty one prints the product key with nothing between
          // its delimiters.
          for (long value : product.d) {
            if (j++ != 0) {
              builder.append(StringLookup.get(3712));
            }
            builder.append(value);
          }
          builder.append(StringLookup.get(3720));
        }
        builder.append(StringLookup.get(3715));
      }
    }
    a(builder, 3);
    builder.append(StringLookup.get(3715));
  }

  /**
   * Returns the decompressed content of the given gzipped byte array.
   *
   * @param input gzipped content
   */
  public final byte[] a(byte[] input) throws IOException {
    try {
      ByteArrayInputStream bytesIn = new ByteArrayInputStream(input);
      GZIPInputStream ungzip = new GZIPInputStream(bytesIn);
      ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
      final byte[] buffer = new byte[1024];
      int bytesRead;
      // read returns -1 at end of stream, which ends the loop; the 1024-byte buffer bounds each
      // chunk, not the output size.
      while ((bytesRead = ungzip.read(buffer)) > 0) {
        bytesOut.write(buffer, 0, bytesRead);
      }
      ungzip.close();
      bytesIn.close();
      return bytesOut.toByteArray();
    } catch (IOException e) {
      // The failure is passed to b().t() and then rethrown, so callers still see the exception.
      b().t().a(StringLookup.get(3739), e);
      throw e;
    }
  }

  /**
   * Returns a serialized byte array of the given request object.
   *
   * @param request request object.
   */
  public final byte[] a(v request) {
    try {
      // The buffer is exactly request.b() bytes, and the whole array is returned with no trimming.
      byte[] byteData = new byte[request.b()];
      v5 codedSerializer = v5.a(byteData, 0, byteData.length);
      request.a(codedSerializer);
      codedSerializer.a();
      return byteData;
    } catch (IOException e) {
      b().t().a(StringLookup.get(3738), e);
      // Unlike the gzip helpers, a serialization failure returns null rather than throwing, so
      // callers must check for null.
      return null;
    }
  }

  /**
   * Returns the gzipped version of the given byte array.
   *
   * @param input any byte array
   */
  public final byte[] b(byte[] input) throws IOException {
    try {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      GZIPOutputStream gzip = new GZIPOutputStream(output);
      gzip.write(input);
      // close() finishes the deflate stream and writes the gzip trailer; reading the bytes before
      // it would give a truncated archive.
      gzip.close();
      output.close();
      return output.toByteArray();
    } catch (IOException e) {
      b().t().a(StringLookup.get(3791), e);
      throw e;
    }
  }

  /** Sets new field value based on the data type of the value parameter. */
  public final void a(z eventParam, Object value) {
    p.a(value);
    // All three slots are cleared first so at most one holds a value; an unsupported type, such as
    // Integer, leaves all three null.
    eventParam.e = null;
    eventParam.f = null;
    eventParam.h = null;
    if (value instanceof String) {
      eventParam.e = (String) value;
    } else if (value instanceof Long) {
      eventParam.f = (Long) value;
    } else if (value instanceof Double) {
      eventParam.h = (Double) value;
    } else {
      b().t().a(StringLookup.get(3737), value);
    }
  }

  /** Sets new field value based on the data type of the value parameter. */
  public final void a(u param, Object value) {
    p.a(value);
    // As in the z overload, an Integer or any other type that is not String, Long or Double leaves
    // the parameter with no value.
    param.d = null;
    param.e = null;
    param.g = null;
    if (value instanceof String) {
      param.d = (String) value;
    } else if (value instanceof Long) {
      param.e = (Long) value;
    } else if (value instanceof Double) {
      param.g = (Double) value;
    } else {
      b().t().a(StringLookup.get(3736), value);
    }
  }

  /** Returns the non-zero integer values of the override entries whose key has the prefix. */
  public final int[] u() {
    int[] preLoadedIntValuesIds = null;
    // Returns null when the map is missing or empty, or when it holds no usable nonzero value.
    Map<String, String> map = h.a(b.e());
    if (map != null) {
      if (map.size() != 0) {
        List<Integer> array = new ArrayList<>();
        // Collection stops as soon as this many IDs are gathered; a limit of 1 or less stops after
        // the first one.
        final int maxEventsToVisit = h.R.a();
        for (final Map.Entry<String, String> entry : map.entrySet()) {
          if (entry.getKey().startsWith(StringLookup.get(3792))) {
            try {
              int id = Integer.parseInt(entry.getValue());
              // Zero values are skipped silently and do not count toward the limit.
              if (id != 0) {
                array.add(id);
                if (array.size() >= maxEventsToVisit) {
                  b().w().a(StringLookup.get(3793), array.size());
                  break;
                }
              }
            } catch (NumberFormatException e) {
              // A non-numeric value is passed to b().w() and skipped, and the loop goes on to the
              // next entry.
              b().w().a(StringLookup.get(3794), e);
            }
          }
        }
        if (array.size() == 0) {
          return null;
        } else {
          preLoadedIntValuesIds = new int[array.size()];
          int index = 0;
          for (int intValue : array) {
            preLoadedIntValuesIds[index++] = intValue;
          }
        }
      }
    }
    return preLoadedIntValuesIds;
  }

  /**
   * Searches a given list of params and returns the event param if a param of a given name is
   * found. Returns null otherwise.
   */
  public static u a(t bundle, String name) {
    // bundle.c and every param.c must be non-null; if names repeat, the first match wins.
    for (u param : bundle.c) {
      if (param.c.equals(name)) {
        return param;
      }
    }
    return null;
  }

  /** Updates a given list of params and returns it with any updates */
  public static u[] a(u[] params, String key, Object value) {
    for (u param : params) {
      // A matching entry is updated in place and the same array is returned, so anyone holding
      // that array sees the change.
      if (key.equals(param.c)) {
        param.e = null;
        param.d = null;
        param.g = null;
        if (value instanceof Long) {
          param.e = (Long) value;
        } else if (value instanceof String) {
          param.d = (String) value;
        } else if (value instanceof Double) {
          param.g = (Double) value;
        }
        return params;
      }
    }
    // A missing key yields a new array one longer and leaves the input unchanged; for example, 3
    // params become 4 with the new one last.
    u[] newParams = new u[params.length + 1];
    System.arraycopy(params, 0, newParams, 0, params.length);
    u param = new u();
    param.c = key;
    // An unsupported value type still appends the parameter, just with no value set.
    if (value instanceof Long) {
      param.e = (Long) value;
    } else if (value instanceof String) {
      param.d = (String) value;
    } else if (value instanceof Double) {
      param.g = (Double) value;
    }
    newParams[params.length] = param;
    return newParams;
  }

  private final void a(StringBuilder builder, int indent, k eventPropertyFilter) {
    if (eventPropertyFilter == null) {
      return;
    }

    a(builder, indent);
    builder.append(StringLookup.get(3680));

    a(builder, indent, StringLookup.get(3681), eventPropertyFilter.e);
    a(builder, indent, StringLookup.get(3682), j().b(eventPropertyFilter.f));
    // Header fields land at indent + 1 through the field helper; the nested filter's fields go one
    // level deeper than that.
    int level = indent + 1;
    n stringFilter = eventPropertyFilter.c;
    if (stringFilter != null) {
      a(builder, level);
      builder.append(StringLookup.get(3684));
      builder.append(StringLookup.get(3685));

      String cachedEnumValue;
      if (stringFilter.c != null) {
        // Codes outside 1 to 6 fall to the default text rather than failing.
        switch (stringFilter.c) {
          case 1:
            cachedEnumValue = StringLookup.get(3692);
            break;
          case 2:
            cachedEnumValue = StringLookup.get(3691);
            break;
          case 3:
            cachedEnumValue = StringLookup.get(3690);
            break;
          case 4:
            cachedEnumValue = StringLookup.get(3689);
            break;
          case 5:
            cachedEnumValue = StringLookup.get(3688);
            break;
          case 6:
            cachedEnumValue = StringLookup.get(3687);
            break;
          default:
            cachedEnumValue = StringLookup.get(3686);
            break;
        }
        a(builder, level, StringLookup.get(3693), cachedEnumValue);
      }

      a(builder, level, StringLookup.get(3694), stringFilter.d);
      a(builder, level, StringLookup.get(3695), stringFilter.e);

      // stringFilter.f must be non-null; an empty array leaves out the list block entirely.
      if (stringFilter.f.length > 0) {
        a(builder, level + 1);
        builder.append(StringLookup.get(3696));
        for (String entry : stringFilter.f) {
          a(builder, level + 2);
          builder.append(entry);
          builder.append(StringLookup.get(3697));
        }
        builder.append(StringLookup.get(3683));
      }
      a(builder, level);
      builder.append(StringLookup.get(3683));
    }
    a(builder, level, StringLookup.get(3698), eventPropertyFilter.d);
    a(builder, indent);
    builder.append(StringLookup.get(3683));
  }

  private final void a(
      StringBuilder builder, int indent, String prefix, l activityFilter) {
    if (activityFilter == null) {
      return;
    }
    a(builder, indent);
    builder.append(prefix);
    builder.append(StringLookup.get(3699));
    if (activityFilter.c != null) {
      String packedRangeString;
      // Codes outside 1 to 4 map to the default text.
      switch (activityFilter.c) {
        case 1:
          packedRangeString = StringLookup.get(3704);
          break;
        case 2:
          packedRangeString = StringLookup.get(3703);
          break;
        case 3:
          packedRangeString = StringLookup.get(3702);
          break;
        case 4:
          packedRangeString = StringLookup.get(3701);
          break;
        default:
          packedRangeString = StringLookup.get(3700);
          break;
      }
      a(builder, indent, StringLookup.get(3705), packedRangeString);
    }
    a(builder, indent, StringLookup.get(3706), activityFilter.d);
    a(builder, indent, StringLookup.get(3707), activityFilter.e);
    a(builder, indent, StringLookup.get(3708), activityFilter.f);
    a(builder, indent, StringLookup.get(3709), activityFilter.g);
    a(builder, indent);
    builder.append(StringLookup.get(3710));
  }

  private static void a(StringBuilder builder, int tabs, String fieldName, Object value) {
    // A null value drops the whole line, so unset fields never appear; the line is indented one
    // level past tabs.
    if (value == null) {
      return;
    }
    a(builder, tabs + 1);
    builder.append(fieldName);
    builder.append(StringLookup.get(3721));
    builder.append(value);
    builder.append('\n');
  }

  private static void a(StringBuilder builder, int indent) {
    // A zero or negative indent appends nothing.
    for (int i = 0; i < indent; i++) {
      builder.append(StringLookup.get(3679));
    }
  }

  public final <T extends Parcelable> T a(byte[] bundleAsBytes, Parcelable.Creator<T> creator) {
    if (bundleAsBytes == null) {
      return null;
    }
    Parcel marshallParcel = Parcel.obtain();
    try {
      // unmarshall leaves the read position at the end, so it is reset to 0 before the creator
      // reads.
      marshallParcel.unmarshall(bundleAsBytes, 0, bundleAsBytes.length);
      marshallParcel.setDataPosition(0);

      return creator.createFromParcel(marshallParcel);
    } catch (com.google.android.gms.common.internal.u.b_2.a_2 e) {
      b().t().a(StringLookup.get(3723));
      return null;
    } finally {
      // Once obtained, the parcel is recycled on success, on the caught failure and on any other
      // exception.
      marshallParcel.recycle();
    }
  }

  /** Returns false when both identifying fields of the app data are empty. */
  public final boolean a(f event, p4 event2) {
    p.a(event);
    p.a(event2);
    // TextUtils.isEmpty treats null and "" alike, so this rejects only when both b and X0 are null
    // or empty.
    if (TextUtils.isEmpty(event2.b)
        && TextUtils.isEmpty(event2.X0)) {
      // c() runs only on the rejecting path, before false is returned.
      c();
      return false;
    }
    return true;
  }

  /**
   * Checks if a value at an index in a long array is set.
   *
   * @param bundle array of longs to check for the value
   * @param index index to check within the long value for
   * @return true if the bit is set, false if not.
   */
  public static boolean a(long[] bundle, int index) {
    // Indices at or beyond length * 64 report unset rather than throwing; for example, a 2-word
    // array answers false from index 128 up.
    if (index >= bundle.length << 6) {
      return false;
    }
    // Index 70 reads word 1 (70 / 64), bit 6 (70 % 64).
    long wordInBundle = bundle[index / 64];
    int bitInWord = index % 64;
    return (wordInBundle & (1L << bitInWord)) != 0;
  }

  /**
   * Converts a {@link BitSet} to a long array of the bits set in the similar indexes within the
   * long values.
   */
  public static long[] a(BitSet bitSet) {
    // BitSet.length() is the highest set bit plus one, so trailing zero words are never emitted.
    // An empty set gives an empty array, and a set holding only bit 70 gives 2 words.
    int words = (bitSet.length() + 63) / 64;
    long[] longs = new long[words];
    for (int i = 0; i < words; i++) {
      longs[i] = 0L;
      for (int j = 0; j < 64; j++) {
        // This uses the same layout as the index reader above, so reading the result at any
        // non-negative i matches bitSet.get(i).
        final int bitIndex = (i << 6) + j;
        if (bitIndex >= bitSet.length()) {
          break;
        }
        if (bitSet.get(bitIndex)) {
          longs[i] |= (1L << j);
        }
      }
    }
    return longs;
  }

  @Override
  public final boolean s() {
    return false;
  }

  /**
   * Calculates the elapsed time between now and the start time. If the start time is zero, the
   * duration is not positive, or the elapsed time is greater than the duration, the method
   * returns true.
   *
   * @param lastEvent start time to compare to the current time
   * @param duration if the difference between now and then is greater than this the time is
   *     considered elapsed
   * @return true if the delta is greater than the given duration
   */
  public final boolean a(long lastEvent, long duration) {
    // A zero start time or a non-positive duration counts as elapsed, so an unset timestamp always
    // triggers.
    if (lastEvent == 0 || duration <= 0) {
      return true;
    }

    // The absolute difference also counts a start time ahead of d().a() by its distance. The test
    // is strict, so with start 1000 and duration 500, a reading of 1500 is not yet elapsed but
    // 1501 is.
    return Math.abs(d().a() - lastEvent) > duration;
  }
}
