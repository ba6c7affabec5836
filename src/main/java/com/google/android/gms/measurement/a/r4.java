/*
 * Evaluates audience filters for one app against a batch of events and user properties, then
 * writes each filter's outcome back through the y4 returned by p(). The public a method seeds
 * per-filter bit sets from the x values returned by p().e. It then walks the events and after them
 * the user properties, setting a bit in eventBits when a condition was evaluated and in
 * filteredBits when it matched. Filters whose evaluation cannot be decided go into failedFilters
 * and are left out of the output. When timestamp filtering is on, match timestamps are also kept
 * per condition, either as one latest value or as a sorted list. The private a overloads do the
 * matching: event filters over parameters and counts, property filters over one value, string
 * filters by match type, and numeric comparisons through BigDecimal.
 */
package com.google.android.gms.measurement.a;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.common.internal.p;
import com.google.android.gms.internal.measurement.j;
import com.google.android.gms.internal.measurement.k;
import com.google.android.gms.internal.measurement.l;
import com.google.android.gms.internal.measurement.m;
import com.google.android.gms.internal.measurement.n;
import com.google.android.gms.internal.measurement.s;
import com.google.android.gms.internal.measurement.u;
import com.google.android.gms.internal.measurement.v5;
import com.google.android.gms.internal.measurement.x;
import com.google.android.gms.internal.measurement.y;
import com.google.android.gms.internal.measurement.z;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import app.main.StringLookup;

public final class r4 extends a4 {

  /**
   * Shared string constants: the leading argument of the b() call chains, the statement passed to
   * execSQL, and the table and column names used by the insert at the end of the public a method.
   */
  public static final String A = null;
  public static final String B = null;
  public static final String C = null;
  public static final String D = null;
  public static final String E = null;
  public static final String F = null;
  public static final String G = null;
  public static final String H = null;
  public static final String I = null;
  public static final String c = null;
  public static final String d = null;
  public static final String e = null;
  public static final String f = null;
  public static final String g = null;
  public static final String h_2 = null;
  public static final String i = null;
  public static final String j = null;
  public static final String k = null;
  public static final String l = null;
  public static final String m = null;
  public static final String n = null;
  public static final String o = null;
  public static final String p_2 = null;
  public static final String q = null;
  public static final String r_2 = null;
  public static final String s = null;
  public static final String t = null;
  public static final String u = null;
  public static final String v = null;
  public static final String w = null;
  public static final String x = null;
  public static final String y = null;
  public static final String z = null;

  public r4(b4 config) {
    super(config);
  }

  /**
   * Appends the timestamp to the list for filterId, creating the list on first use. Milliseconds
   * become whole seconds by integer division, so 5999 ms is stored as 5. Duplicates and arrival
   * order are kept; the final loop of the public a method sorts each list.
   */
  private static void b(Map<Integer, List<Long>> map, int filterId, long timestampMs) {
    List<Long> timestamps = map.get(filterId);
    if (timestamps == null) {
      timestamps = new ArrayList<>();
      map.put(filterId, timestamps);
    }
    timestamps.add(Long.valueOf(timestampMs / 1000));
  }

  /**
   * Returns one r for each filter id that was not marked failed, holding its id and a fresh x
   * built from the final bit sets, plus timestamps when enabled. Each of those x values is also
   * written to the database before the array is returned. A null events or userProperties skips
   * that phase. The three passes run in fixed order (seeding from p().e, then events, then
   * properties), so each later pass builds on bits set by the earlier ones.
   */
  public final com.google.android.gms.internal.measurement.r[] a(
      String appId, com.google.android.gms.internal.measurement.t[] events, z[] userProperties) {
    p.b(appId);
    // Per-call state, all keyed by filter id. failedFilters collects ids whose evaluation returned
    // null; they are skipped for the rest of the call and dropped from the output. filterResultMap
    // holds the r for each id. filteredBitsMap and eventBitsMap hold matched and evaluated
    // condition positions. The two timestamp maps hold latest-value and all-values timestamps per
    // condition.
    Set<Integer> failedFilters = new HashSet<>();
    Map<Integer, com.google.android.gms.internal.measurement.r> filterResultMap = new android.util.ArrayMap<>();
    Map<Integer, BitSet> filteredBitsMap = new android.util.ArrayMap<>();
    Map<Integer, BitSet> eventBitsMap = new android.util.ArrayMap<>();
    Map<Integer, Map<Integer, Long>> minTimestampMap = new android.util.ArrayMap<>();
    Map<Integer, Map<Integer, List<Long>>> skipTimestampMap = new android.util.ArrayMap<>();

    // Read once per call; it decides whether the latest-value and all-values timestamp maps are
    // built, checked and written for every filter.
    boolean timestampFilteringEnabled = m().j(appId);

    // A null result leaves nothing to seed, so every filter then starts from empty bit sets when
    // it is first met below.
    Map<Integer, x> audienceFilters = p().e(appId);
    if (audienceFilters != null) {
      for (Integer filterId : audienceFilters.keySet()) {
        int id = filterId.intValue();
        x filterSet = audienceFilters.get(filterId);
        BitSet filteredBits = filteredBitsMap.get(id);
        BitSet eventBits = eventBitsMap.get(id);

        Map<Integer, Long> minExclusionTimestamps = null;
        if (timestampFilteringEnabled) {
          minExclusionTimestamps = new android.util.ArrayMap<>();
          // Latest-value timestamps start from the entries in filterSet.e, keyed by their c field;
          // entries with a null key are dropped.
          if (!(filterSet == null || filterSet.e == null)) {
            for (s timestamp : filterSet.e) {
              if (timestamp.c != null) {
                minExclusionTimestamps.put(timestamp.c, timestamp.d);
              }
            }
          }
          minTimestampMap.put(Integer.valueOf(id), minExclusionTimestamps);
        }

        // The two bit sets are created together, so a missing filteredBits means eventBits is
        // missing too.
        if (filteredBits == null) {
          filteredBits = new BitSet();
          filteredBitsMap.put(Integer.valueOf(id), filteredBits);
          eventBits = new BitSet();
          eventBitsMap.put(Integer.valueOf(id), eventBits);
        }

        // The bound is filterSet.c.length << 6, that is 64 positions per array element: with two
        // elements, positions 0 to 127 are tested.
        for (int i = 0; i < (filterSet.c.length << 6); i++) {
          boolean matched = false;
          // A position counts as evaluated when h4.a reports it in filterSet.c, and as matched
          // only when it is also in filterSet.d. After seeding, filteredBits therefore holds no
          // position that eventBits lacks.
          if (h4.a(filterSet.c, i)) {
            b().B().a(A, Integer.valueOf(id), Integer.valueOf(i));
            eventBits.set(i);
            if (h4.a(filterSet.d, i)) {
              filteredBits.set(i);
              matched = true;
            }
          }
          // Timestamps are kept only for filters that are still matched.
          if (minExclusionTimestamps != null && !matched) {
            minExclusionTimestamps.remove(Integer.valueOf(i));
          }
        }

        com.google.android.gms.internal.measurement.r filterResult =
            new com.google.android.gms.internal.measurement.r();
        filterResultMap.put(Integer.valueOf(id), filterResult);
        // Seeded results get f set to false; results first created while processing events or
        // properties get f set to true instead.
        filterResult.f = Boolean.valueOf(false);
        filterResult.e = filterSet;
        filterResult.d = new x();

        // This x reflects only the seeded state; the final loop replaces filterResult.d with one
        // built from the updated bit sets.
        filterResult.d.d = h4.a(filteredBits);
        filterResult.d.c = h4.a(eventBits);

        if (timestampFilteringEnabled) {
          filterResult.d.e = a(minExclusionTimestamps);
          // Each seeded filter gets an empty all-values map, since only filterSet.e, read above,
          // is seeded.
          skipTimestampMap.put(Integer.valueOf(id), new android.util.ArrayMap<>());
        }
      }
    }

    // Local aliases for constants reused in several branches below.
    String payloadMessage = o;
    String skippedMessage = k;
    String nullResultLabel = f;

    if (events != null) {
      // Caches filter groups per event name for this call, so p().g is asked at most once per
      // name, even when many events share it.
      Map<String, Map<Integer, List<j>>> eventFilters = new android.util.ArrayMap<>();
      // eventCount, conditionalEvent and lastTriggerTimestamp carry across loop iterations.
      // Consecutive events that reference the same trigger timestamp reuse the cached conditional
      // event and keep counting down in memory instead of querying p().a again.
      long eventCount = 0;
      com.google.android.gms.internal.measurement.t conditionalEvent = null;
      Long lastTriggerTimestamp = null;

      for (com.google.android.gms.internal.measurement.t event : events) {
        String eventName = event.d;
        u[] originalParams = event.c;
        // eventParams starts as the event's own parameters and is replaced only when a stored
        // conditional event's parameters are merged in.
        u[] eventParams = originalParams;

        if (m().c(appId, h.T)) {
          n();
          Long triggerTimestamp = (Long) h4.b(event, D);
          // An event references a stored conditional event when h4.b finds a value under D and its
          // name equals d. A value under D with any other name makes the event itself the
          // conditional event, which the else branch handles.
          boolean isTriggerEvent = triggerTimestamp != null && eventName.equals(d);
          if (isTriggerEvent) {
            n();
            // For a referencing event, the name used for filter lookup and messages now comes from
            // the value under G. Without that value the event is skipped entirely, so it neither
            // updates stats nor reaches any filter.
            eventName = (String) h4.b(event, G);
            if (TextUtils.isEmpty(eventName)) {
              b().t().a(w, triggerTimestamp);
              continue;
            } else {
              // The store is queried only when no conditional event is cached or the cached one
              // has a different trigger timestamp.
              if (conditionalEvent == null
                  || lastTriggerTimestamp == null
                  || triggerTimestamp.longValue() != lastTriggerTimestamp.longValue()) {
                Pair<com.google.android.gms.internal.measurement.t, Long> eventData =
                    p().a(appId, triggerTimestamp);
                // If the store returns no pair, or the pair's event is null, the referencing event
                // is skipped just like an unnamed one.
                if (eventData == null) {
                  b().t().a(l, eventName, triggerTimestamp);
                  continue;
                } else {
                  Object storedEvent = eventData.first;
                  if (storedEvent == null) {
                    b().t().a(l, eventName, triggerTimestamp);
                    continue;
                  } else {
                    conditionalEvent = (com.google.android.gms.internal.measurement.t) storedEvent;
                    // The stored count replaces the in-memory one, and lastTriggerTimestamp is
                    // read from the stored event itself rather than taken from triggerTimestamp.
                    eventCount = eventData.second.longValue();
                    n();
                    lastTriggerTimestamp = (Long) h4.b(conditionalEvent, D);
                  }
                }
              }
              // Each referencing event uses up one count. With a stored count of 2, the first
              // referencing event writes 1 back through p().a; the second reaches 0 and runs
              // statement E with appId instead.
              eventCount--;
              if (eventCount <= 0) {
                // An SQLiteException from statement E is passed to the b() chain and does not stop
                // this event from being evaluated below.
                y4 eventStore = p();
                eventStore.f();
                eventStore.b().B().a(H, appId);
                try {
                  SQLiteDatabase database = eventStore.w();
                  String[] selectionArgs = new String[1];
                  selectionArgs[0] = appId;
                  database.execSQL(E, selectionArgs);
                } catch (SQLiteException e) {
                  eventStore.b().t().a(u, e);
                }
              } else {
                p().a(appId, triggerTimestamp, eventCount, conditionalEvent);
              }

              // Merges parameters: conditional-event parameters the current event lacks (h4.a
              // returns null) come first, then all of the event's own. With conditional {a, b} and
              // event {b, c}, the result is {a, b, c}, with the event's b winning, and the array
              // of 4 is trimmed to 3.
              u[] conditionalParams = conditionalEvent.c;
              eventParams = new u[(conditionalParams.length + originalParams.length)];
              int paramCount = 0;
              for (u param : conditionalParams) {
                n();
                if (h4.a(event, param.c) == null) {
                  eventParams[paramCount] = param;
                  paramCount++;
                }
              }
              if (paramCount > 0) {
                for (u param2 : originalParams) {
                  eventParams[paramCount] = param2;
                  paramCount++;
                }
                // Trimming is needed only when some conditional parameters were skipped because
                // the event already had them.
                if (paramCount != eventParams.length) {
                  eventParams = Arrays.copyOf(eventParams, paramCount);
                }
              } else {
                // If no conditional parameter was new, the event keeps its own parameters
                // unchanged.
                b().w().a(v, eventName);
                eventParams = originalParams;
              }
            }
          } else if (triggerTimestamp != null) {
            n();
            // This event carries a value under D but is not a reference, so it becomes the cached
            // conditional event. It is stored with its count from parameter t only when that count
            // is positive, yet it is cached in memory either way.
            Long count = (Long) h4.b(event, t);
            eventCount = count != null ? count.longValue() : 0;
            if (eventCount <= 0) {
              b().w().a(I, eventName);
            } else {
              p().a(appId, triggerTimestamp, eventCount, event);
            }
            lastTriggerTimestamp = triggerTimestamp;
            conditionalEvent = event;
          }
        }

        // Stats are looked up and saved under the event's raw name event.d, even when eventName
        // was replaced from G above; the filter lookup below uses eventName.
        b_2 eventStats = p().b(appId, event.d);
        if (eventStats == null) {
          b().w().a(z, r.a(appId), j().a(eventName));
        }
        // A first-seen event starts both counters c and d at 1, with event.e as its fifth value.
        // Otherwise both counters are incremented and the other fields are copied unchanged.
        b_2 updatedStats =
            eventStats == null
                ? new b_2(
                    appId,
                    event.d,
                    1L,
                    1L,
                    event.e,
                    0L,
                    null,
                    null,
                    null,
                    null)
                : new b_2(
                    eventStats.a,
                    eventStats.b,
                    eventStats.c + 1L,
                    eventStats.d + 1L,
                    eventStats.e,
                    eventStats.f,
                    eventStats.g,
                    eventStats.h,
                    eventStats.i,
                    eventStats.j);
        p().a(updatedStats);
        // filterEventCount includes the current event, so a count condition in filter.g sees 1 on
        // the first occurrence.
        long filterEventCount = updatedStats.c;
        Map<Integer, List<j>> filterGroups = eventFilters.get(eventName);
        if (filterGroups == null) {
          Map<Integer, List<j>> eventFilterMap = p().g(appId, eventName);
          filterGroups = eventFilterMap == null ? new android.util.ArrayMap<>() : eventFilterMap;
          eventFilters.put(eventName, filterGroups);
        }
        for (Integer filterId2 : filterGroups.keySet()) {
          int id2 = filterId2.intValue();
          // A failed filter id is skipped for every later event and property in this call.
          if (failedFilters.contains(Integer.valueOf(id2))) {
            b().B().a(skippedMessage, Integer.valueOf(id2));
          } else {
            com.google.android.gms.internal.measurement.r filterResult2 =
                filterResultMap.get(Integer.valueOf(id2));
            BitSet filteredBits2 = filteredBitsMap.get(Integer.valueOf(id2));
            BitSet eventBits2 = eventBitsMap.get(Integer.valueOf(id2));
            Map<Integer, Long> minExclusionTimestamps2 = null;
            Map<Integer, List<Long>> minInclusionTimestamps = null;
            if (timestampFilteringEnabled) {
              minExclusionTimestamps2 = minTimestampMap.get(Integer.valueOf(id2));
              minInclusionTimestamps = skipTimestampMap.get(Integer.valueOf(id2));
            }
            // An id first seen here gets a new r with f true, empty bit sets and, when timestamps
            // are on, empty timestamp maps. All are registered in the shared maps so the property
            // pass and the final loop see them.
            if (filterResult2 == null) {
              com.google.android.gms.internal.measurement.r newFilterResult =
                  new com.google.android.gms.internal.measurement.r();
              filterResultMap.put(Integer.valueOf(id2), newFilterResult);
              newFilterResult.f = Boolean.valueOf(true);
              BitSet filteredBits3 = new BitSet();
              filteredBitsMap.put(Integer.valueOf(id2), filteredBits3);
              BitSet eventBits3 = new BitSet();
              eventBitsMap.put(Integer.valueOf(id2), eventBits3);
              filteredBits2 = filteredBits3;
              eventBits2 = eventBits3;
              if (timestampFilteringEnabled) {
                Map<Integer, Long> minExclusionTimestamps3 = new android.util.ArrayMap<>();
                minTimestampMap
                    .put(Integer.valueOf(id2), minExclusionTimestamps3);
                Map<Integer, List<Long>> minInclusionTimestamps2 = new android.util.ArrayMap<>();
                skipTimestampMap.put(Integer.valueOf(id2), minInclusionTimestamps2);
                minExclusionTimestamps2 = minExclusionTimestamps3;
                minInclusionTimestamps = minInclusionTimestamps2;
              }
            }
            for (j filter : filterGroups.get(Integer.valueOf(id2))) {
              // The two extra b() calls describing the filter are made only when b().a(2) returns
              // true.
              if (b().a(2)) {
                b().B().a(n, Integer.valueOf(id2), filter.c, j().a(filter.d));
                b().B().a(payloadMessage, n().a(filter));
              }
              Integer conditionId = filter.c;
              // A missing condition position or one above 256 is rejected. For events, only this
              // single condition is skipped and the filter id is not marked failed, unlike in the
              // property pass.
              if (conditionId == null || conditionId.intValue() > 256) {
                b().w().a(y, r.a(appId), String.valueOf(filter.c));
              } else {
                String eventResultMessage = r_2;
                if (timestampFilteringEnabled) {
                  // filter.h selects keeping the latest timestamp and filter.i keeping all
                  // timestamps; both read as false when null.
                  boolean keepLatestTimestamp =
                      filter != null && (filter.h != null && filter.h.booleanValue());
                  boolean keepAllTimestamps =
                      filter != null && (filter.i != null && filter.i.booleanValue());
                  // An already matched condition is skipped unless it records timestamps. In that
                  // case it is evaluated again, so each further match can add or advance a
                  // timestamp.
                  if (filteredBits2.get(filter.c.intValue())
                      && !keepLatestTimestamp
                      && !keepAllTimestamps) {
                    b().B().a(x, Integer.valueOf(id2), filter.c);
                  } else {
                    Boolean eventMatch = a(filter, eventName, eventParams, filterEventCount);
                    b().B().a(eventResultMessage, eventMatch == null ? nullResultLabel : eventMatch);
                    // A null result marks the whole filter id failed, though the remaining
                    // conditions of this group are still evaluated in this loop; the id is dropped
                    // from the output later.
                    if (eventMatch == null) {
                      failedFilters.add(Integer.valueOf(id2));
                    } else {
                      // Bits are only ever set here, so a condition matched by an earlier event
                      // stays matched even if a later event fails it.
                      eventBits2.set(filter.c.intValue());
                      if (eventMatch.booleanValue()) {
                        filteredBits2.set(filter.c.intValue());
                        // A timestamp is recorded only on a true match with a non-null event.e;
                        // when both flags are set, keepAllTimestamps wins.
                        if ((keepLatestTimestamp || keepAllTimestamps) && event.e != null) {
                          if (keepAllTimestamps) {
                            b(
                                minInclusionTimestamps,
                                filter.c.intValue(),
                                event.e.longValue());
                          } else {
                            a(
                                minExclusionTimestamps2,
                                filter.c.intValue(),
                                event.e.longValue());
                          }
                        }
                      }
                    }
                  }
                } else if (filteredBits2.get(filter.c.intValue())) {
                  // Without timestamp mode, an already matched condition is never evaluated again.
                  b().B().a(g, Integer.valueOf(id2), filter.c);
                } else {
                  Boolean eventMatch = a(filter, eventName, eventParams, filterEventCount);
                  b().B().a(eventResultMessage, eventMatch == null ? nullResultLabel : eventMatch);
                  if (eventMatch == null) {
                    failedFilters.add(Integer.valueOf(id2));
                  } else {
                    eventBits2.set(filter.c.intValue());
                    if (eventMatch.booleanValue()) {
                      filteredBits2.set(filter.c.intValue());
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // User properties are matched after all events and reuse the same per-id state, so a property
    // condition can add to bits set by events.
    if (userProperties != null) {
      Map<String, Map<Integer, List<m>>> propertyFilters = new android.util.ArrayMap<>();
      for (z property : userProperties) {
        // Filter groups are cached per property name (property.d) for this call, like the event
        // cache above.
        Map<Integer, List<m>> propertyFilterGroups = propertyFilters.get(property.d);
        if (propertyFilterGroups == null) {
          Map<Integer, List<m>> propertyFilterMap = p().h(appId, property.d);
          propertyFilterGroups = propertyFilterMap == null ? new android.util.ArrayMap<>() : propertyFilterMap;
          propertyFilters.put(property.d, propertyFilterGroups);
        }
        for (Integer propertyFilterId : propertyFilterGroups.keySet()) {
          int id3 = propertyFilterId.intValue();
          if (failedFilters.contains(Integer.valueOf(id3))) {
            b().B().a(skippedMessage, Integer.valueOf(id3));
          } else {
            com.google.android.gms.internal.measurement.r filterResult3 =
                filterResultMap.get(Integer.valueOf(id3));
            BitSet filteredBits4 = filteredBitsMap.get(Integer.valueOf(id3));
            BitSet eventBits4 = eventBitsMap.get(Integer.valueOf(id3));
            Map<Integer, List<Long>> inclusionTimestamps = null;
            Map<Integer, Long> exclusionTimestamps = null;
            if (timestampFilteringEnabled) {
              exclusionTimestamps = minTimestampMap.get(Integer.valueOf(id3));
              inclusionTimestamps = skipTimestampMap.get(Integer.valueOf(id3));
            }
            if (filterResult3 == null) {
              com.google.android.gms.internal.measurement.r newFilterResult2 =
                  new com.google.android.gms.internal.measurement.r();
              filterResultMap.put(Integer.valueOf(id3), newFilterResult2);
              newFilterResult2.f = Boolean.valueOf(true);
              BitSet filteredBits5 = new BitSet();
              filteredBitsMap.put(Integer.valueOf(id3), filteredBits5);
              BitSet eventBits5 = new BitSet();
              eventBitsMap.put(Integer.valueOf(id3), eventBits5);
              filteredBits4 = filteredBits5;
              eventBits4 = eventBits5;
              if (timestampFilteringEnabled) {
                Map<Integer, Long> exclusionTimestamps2 = new android.util.ArrayMap<>();
                minTimestampMap
                    .put(Integer.valueOf(id3), exclusionTimestamps2);
                Map<Integer, List<Long>> inclusionTimestamps2 = new android.util.ArrayMap<>();
                skipTimestampMap.put(Integer.valueOf(id3), inclusionTimestamps2);
                inclusionTimestamps = inclusionTimestamps2;
                exclusionTimestamps = exclusionTimestamps2;
              }
            }
            for (m propertyFilter : propertyFilterGroups.get(Integer.valueOf(id3))) {
              if (b().a(2)) {
                b().B().a(s, Integer.valueOf(id3), propertyFilter.c, j().c(propertyFilter.d));
                b().B().a(payloadMessage, n().a(propertyFilter));
              }
              Integer conditionId2 = propertyFilter.c;
              // Unlike in the event pass, a bad condition position here marks the whole id failed
              // and stops its remaining property conditions through break.
              if (conditionId2 == null || conditionId2.intValue() > 256) {
                b().w().a(h_2, r.a(appId), String.valueOf(propertyFilter.c));
                failedFilters.add(Integer.valueOf(id3));
                break;
              } else {
                String propertyResultMessage = c;
                if (timestampFilteringEnabled) {
                  // propertyFilter.f and propertyFilter.g act as the latest-value and all-values
                  // flags, as h and i do for event filters.
                  boolean keepLatestTimestamp =
                      propertyFilter != null
                          && (propertyFilter.f != null && propertyFilter.f.booleanValue());
                  boolean keepAllTimestamps =
                      propertyFilter != null
                          && (propertyFilter.g != null && propertyFilter.g.booleanValue());
                  if (filteredBits4.get(propertyFilter.c.intValue())
                      && !keepLatestTimestamp
                      && !keepAllTimestamps) {
                    b().B().a(i, Integer.valueOf(id3), propertyFilter.c);
                  } else {
                    Boolean propertyMatch = a(propertyFilter, property);
                    b().B().a(propertyResultMessage, propertyMatch == null ? nullResultLabel : propertyMatch);
                    if (propertyMatch == null) {
                      failedFilters.add(Integer.valueOf(id3));
                    } else {
                      eventBits4.set(propertyFilter.c.intValue());
                      // set(index, value) writes the match result either way. In timestamp mode, a
                      // flagged condition matched earlier is therefore cleared when the property
                      // no longer matches, while eventBits is still set.
                      filteredBits4.set(
                          propertyFilter.c.intValue(),
                          propertyMatch.booleanValue());
                      // property.c is passed to helpers that treat it as milliseconds and convert
                      // it to seconds.
                      if (propertyMatch.booleanValue()
                          && (keepLatestTimestamp || keepAllTimestamps)
                          && property.c != null) {
                        if (keepAllTimestamps) {
                          b(
                              inclusionTimestamps,
                              propertyFilter.c.intValue(),
                              property.c.longValue());
                        } else {
                          a(
                              exclusionTimestamps,
                              propertyFilter.c.intValue(),
                              property.c.longValue());
                        }
                      }
                    }
                  }
                } else if (filteredBits4.get(propertyFilter.c.intValue())) {
                  b().B().a(C, Integer.valueOf(id3), propertyFilter.c);
                } else {
                  Boolean propertyMatch = a(propertyFilter, property);
                  b().B().a(propertyResultMessage, propertyMatch == null ? nullResultLabel : propertyMatch);
                  if (propertyMatch == null) {
                    failedFilters.add(Integer.valueOf(id3));
                  } else {
                    eventBits4.set(propertyFilter.c.intValue());
                    // Outside timestamp mode the bit is only set, never cleared, as in the event
                    // pass.
                    if (propertyMatch.booleanValue()) {
                      filteredBits4.set(propertyFilter.c.intValue());
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // Sized for every id seen; failed ids leave trailing slots unused, which the copy at the end
    // trims.
    com.google.android.gms.internal.measurement.r[] results =
        new com.google.android.gms.internal.measurement.r[eventBitsMap.size()];
    int resultIndex = 0;
    for (Integer filterId3 : eventBitsMap.keySet()) {
      int id4 = filterId3.intValue();
      if (!failedFilters.contains(Integer.valueOf(id4))) {
        com.google.android.gms.internal.measurement.r filterResult4 =
            filterResultMap.get(Integer.valueOf(id4));
        if (filterResult4 == null) {
          filterResult4 = new com.google.android.gms.internal.measurement.r();
        }
        int nextIndex = resultIndex + 1;
        results[resultIndex] = filterResult4;
        filterResult4.c = Integer.valueOf(id4);
        // d is rebuilt from the final bit sets, replacing any seed-time value.
        filterResult4.d = new x();
        filterResult4.d.d = h4.a(filteredBitsMap.get(Integer.valueOf(id4)));
        filterResult4.d.c = h4.a(eventBitsMap.get(Integer.valueOf(id4)));
        if (timestampFilteringEnabled) {
          // Latest-value timestamps become an s array through a(Map); a null map yields null.
          filterResult4.d.e = a(
                  minTimestampMap.get(Integer.valueOf(id4)));
          x filterData = filterResult4.d;
          Map<Integer, List<Long>> timestampLists = skipTimestampMap.get(Integer.valueOf(id4));
          y[] timestampRecords;
          // All-values timestamps become one y per condition, with its list sorted ascending; an
          // id with no such map gets an empty array.
          if (timestampLists == null) {
            timestampRecords = new y[0];
          } else {
            timestampRecords = new y[timestampLists.size()];
            int recordIndex = 0;
            for (Integer conditionKey : timestampLists.keySet()) {
              y timestampRecord = new y();
              timestampRecord.c = conditionKey;
              List<Long> timestamps = timestampLists.get(conditionKey);
              if (timestamps != null) {
                Collections.sort(timestamps);
                long[] sortedTimestamps = new long[timestamps.size()];
                int timestampIndex = 0;
                for (Long timestamp : timestamps) {
                  sortedTimestamps[timestampIndex] = timestamp;
                  timestampIndex++;
                }
                timestampRecord.d = sortedTimestamps;
              }
              timestampRecords[recordIndex] = timestampRecord;
              recordIndex++;
            }
          }
          filterData.f = timestampRecords;
        }
        y4 eventStore2 = p();
        x filterSet2 = filterResult4.d;
        eventStore2.r();
        eventStore2.f();
        p.b(appId);
        p.a(filterSet2);
        try {
          // Serializes the x through v5 into a buffer of exactly filterSet2.b() bytes, before
          // building the row of appId, id and bytes.
          byte[] serialized = new byte[filterSet2.b()];
          v5 output = v5.a(serialized, 0, serialized.length);
          filterSet2.a(output);
          output.a();
          ContentValues contentValues = new ContentValues();
          contentValues.put(F, appId);
          contentValues.put(B, Integer.valueOf(id4));
          contentValues.put(q, serialized);
          try {
            // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row clashing on a
            // unique key is replaced. A -1 return is reported through the b() chain and processing
            // continues.
            if (eventStore2.w().insertWithOnConflict(
                                j, null, contentValues, 5)
                            == -1) {
              eventStore2.b().t().a(e, r.a(appId));
            }
          } catch (SQLiteException insertError) {
            eventStore2.b().t().a(p_2, r.a(appId), insertError);
          }
        } catch (IOException serializeError) {
          // Insert and serialization failures are reported for this id only; its r is still
          // included in the returned array.
          eventStore2.b().t().a(m, r.a(appId), serializeError);
        }
        resultIndex = nextIndex;
      }
    }
    // Returns only the filled prefix: with three ids of which one failed, the result has length 2.
    return Arrays.copyOf(results, resultIndex);
  }

  @Override
  public final boolean s() {
    return false;
  }

  /**
   * Evaluates one event filter against an event's name, merged parameters and count. Returns true
   * when the count condition, if any, and every parameter condition hold. Returns false as soon as
   * one does not, and null when the filter or data cannot be evaluated; callers then mark the
   * whole filter id failed. A filter with no parameter conditions and no count condition returns
   * true.
   */
  private final Boolean a(
      j filter,
      String eventName,
      u[] params,
      long eventCount) {
    // The count condition is checked first and short-circuits: null is returned as null, and false
    // returns false without looking at parameters.
    if (filter.g != null) {
      Boolean countMatch =
          a(eventCount, filter.g);
      if (countMatch == null) {
        return null;
      }
      if (!countMatch.booleanValue()) {
        return Boolean.valueOf(false);
      }
    }
    // Every parameter condition must name a parameter; an empty name anywhere makes the whole
    // filter undecidable.
    Set<String> requiredParams = new HashSet<>();
    for (k paramFilter : filter.e) {
      if (TextUtils.isEmpty(paramFilter.f)) {
        b().w().a(StringLookup.get(5641), j().a(eventName));
        return null;
      }
      requiredParams.add(paramFilter.f);
    }
    // Only parameters named by the filter are collected; when an event repeats a name, the later
    // one overwrites the earlier.
    Map<String, Object> currentParamValues = new android.util.ArrayMap<>();
    for (u param : params) {
      if (requiredParams.contains(param.c)) {
        // Value fields are tried in the order e, g, d; a parameter with none of them set makes the
        // result null.
        if (param.e != null) {
          currentParamValues.put(param.c, param.e);
        } else if (param.g != null) {
          currentParamValues.put(param.c, param.g);
        } else if (param.d != null) {
          currentParamValues.put(param.c, param.d);
        } else {
          b().w().a(StringLookup.get(5642), j().a(eventName), j().b(param.c));
          return null;
        }
      }
    }
    for (k paramFilter2 : filter.e) {
      // A null e counts as not negated.
      boolean negated = Boolean.TRUE.equals(paramFilter2.e);
      String paramName = paramFilter2.f;
      if (TextUtils.isEmpty(paramName)) {
        b().w().a(StringLookup.get(5643), j().a(eventName));
        return null;
      }
      Object paramValue = currentParamValues.get(paramName);
      if (paramValue instanceof Long) {
        if (paramFilter2.d == null) {
          b().w().a(StringLookup.get(5644), j().a(eventName), j().b(paramName));
          return null;
        }
        Boolean numericResult =
            a(((Long) paramValue).longValue(), paramFilter2.d);
        if (numericResult == null) {
          return null;
        }
        // !result ^ negated is true exactly when the condition fails after negation. Result true
        // with negated false continues, as does result false with negated true; result false with
        // negated false returns false.
        if (!numericResult.booleanValue() ^ negated) {
          return Boolean.valueOf(false);
        }
      } else if (paramValue instanceof Double) {
        if (paramFilter2.d == null) {
          b().w().a(StringLookup.get(5645), j().a(eventName), j().b(paramName));
          return null;
        }
        Boolean doubleResult =
            a(
                ((Double) paramValue).doubleValue(), paramFilter2.d);
        if (doubleResult == null) {
          return null;
        }
        if (!doubleResult.booleanValue() ^ negated) {
          return Boolean.valueOf(false);
        }
      } else if (paramValue instanceof String) {
        Boolean stringResult;
        n stringFilter = paramFilter2.c;
        // A string condition takes precedence. Otherwise the string must pass h4.a to be compared
        // against the numeric literal d; if neither applies, the filter is undecidable.
        if (stringFilter != null) {
          stringResult = a((String) paramValue, stringFilter);
        } else if (paramFilter2.d == null) {
          b().w().a(StringLookup.get(5647), j().a(eventName), j().b(paramName));
          return null;
        } else if (h4.a((String) paramValue)) {
            stringResult =
                a(
                    (String) paramValue, paramFilter2.d);
        } else {
          b().w().a(StringLookup.get(5646), j().a(eventName), j().b(paramName));
          return null;
        }
        if (stringResult == null) {
          return null;
        }
        if (!stringResult.booleanValue() ^ negated) {
          return Boolean.valueOf(false);
        }
      } else if (paramValue == null) {
        // A missing parameter fails the filter outright with false, even when the condition is
        // negated.
        b().B().a(StringLookup.get(5648), j().a(eventName), j().b(paramName));
        return Boolean.valueOf(false);
      } else {
        // A value of any other type makes the result null.
        b().w().a(StringLookup.get(5649), j().a(eventName), j().b(paramName));
        return null;
      }
    }
    return Boolean.valueOf(true);
  }

  /**
   * Evaluates a property filter's single condition e against the property's value, tried as f,
   * then h, then e. With no value, or a condition that does not fit the value's type, the result
   * is null. Negation is applied last through a(Boolean, boolean), which leaves null untouched.
   */
  private final Boolean a(m filter, z property) {
    Boolean result;
    k valueFilter = filter.e;
    if (valueFilter == null) {
      b().w().a(StringLookup.get(5650), j().c(property.d));
      return null;
    }
    boolean negated = Boolean.TRUE.equals(valueFilter.e);
    Long longValue = property.f;
    if (longValue != null) {
      if (valueFilter.d == null) {
        b().w().a(StringLookup.get(5651), j().c(property.d));
        return null;
      }
      result =
          a(property.f.longValue(), valueFilter.d);
    } else {
      Double doubleValue = property.h;
      if (doubleValue != null) {
        if (valueFilter.d == null) {
          b().w().a(StringLookup.get(5652), j().c(property.d));
          return null;
        }
        result =
            a(property.h.doubleValue(), valueFilter.d);
      } else {
        String stringValue = property.e;
        if (stringValue != null) {
          n stringFilter = valueFilter.c;
          if (stringFilter == null) {
            if (valueFilter.d == null) {
              b().w().a(StringLookup.get(5653), j().c(property.d));
              return null;
            } else if (!h4.a(stringValue)) {
              b().w().a(StringLookup.get(5654), j().c(property.d), property.e);
              return null;
            } else {
              result =
                  a(
                      property.e, valueFilter.d);
            }
          } else {
            result =
                a(property.e, stringFilter);
          }
        } else {
          b().w().a(StringLookup.get(5655), j().c(property.d));
          return null;
        }
      }
    }
    return a(result, negated);
  }

  /**
   * XORs the result with the negation flag and keeps null: true with negate true gives false, and
   * false with negate true gives true.
   */
  private static Boolean a(Boolean result, boolean negate) {
    if (result == null) {
      return null;
    }
    return Boolean.valueOf(negate ^ result.booleanValue());
  }

  /**
   * Validates a string filter and prepares its operands: type c must be nonzero, type 6 needs a
   * nonempty list f, and other types need d. Unless e marks it case-sensitive, the value and list
   * are upper-cased with Locale.ENGLISH so comparisons ignore case. Regex (type 1) keeps its
   * pattern and relies on the regex flags instead.
   */
  private final Boolean a(String toMatch, n match) {
    p.a(match);
    if (toMatch == null) {
      return null;
    }
    if (match.c == null || match.c.intValue() == 0) {
      return null;
    } else {
      if (match.c.intValue() == 6) {
        if (match.f == null || match.f.length == 0) {
          return null;
        }
      } else if (match.d == null) {
        return null;
      }

      int matchType = match.c.intValue();
      boolean matchCaseSensitivity =
          match.e != null && match.e.booleanValue();
      // Type 6 uses only the list, so d is passed through unchanged and may be null there.
      String matchValue =
          (matchCaseSensitivity || matchType == 1 || matchType == 6)
              ? match.d
              : match.d.toUpperCase(Locale.ENGLISH);

      List<String> matchList;
      if (match.f == null) {
        matchList = null;
      } else if (matchCaseSensitivity) {
        matchList = Arrays.asList(match.f);
      } else {
        matchList = new ArrayList<>();
        for (String value : match.f) {
          matchList.add(value.toUpperCase(Locale.ENGLISH));
        }
      }

      // The regex pattern is passed separately and is non-null only for type 1.
      String matchRegex = matchType == 1 ? matchValue : null;
      return a(toMatch, matchType, matchCaseSensitivity, matchValue, matchList, matchRegex);
    }
  }

  /**
   * Applies the prepared match: type 1 is a full regex match, 2 prefix, 3 suffix, 4 substring, 5
   * equality and 6 list membership. Any other type, a null input or a missing operand gives null.
   */
  private final Boolean a(String toMatch, int matchType, boolean caseSensitive, String matchValue, List<String> matchList, String regexPattern) {
    if (toMatch == null) {
      return null;
    } else if (matchType != 6) {
      if (matchValue == null) {
        return null;
      }
    } else if (matchList == null || matchList.size() == 0) {
      return null;
    }

    // The input is upper-cased on the same terms as the operands, except for regex, which keeps
    // the raw input. For example, case-insensitive type 2 with value "ab" becomes "AB", so input
    // "Abc" becomes "ABC" and matches.
    String stringToMatch =
        (caseSensitive || matchType == 1)
            ? toMatch
            : toMatch.toUpperCase(Locale.ENGLISH);

    switch (matchType) {
      case 1:
        try {
          // 66 = CASE_INSENSITIVE | UNICODE_CASE
          int flags = caseSensitive ? 0 : 66;
          return Boolean.valueOf(
              Pattern.compile(regexPattern, flags).matcher(stringToMatch).matches());
        } catch (PatternSyntaxException e) {
          // An invalid pattern is reported and makes the result null rather than false.
          b().w().a(StringLookup.get(5656), regexPattern);
          return null;
        }
      case 2:
        return Boolean.valueOf(stringToMatch.startsWith(matchValue));
      case 3:
        return Boolean.valueOf(stringToMatch.endsWith(matchValue));
      case 4:
        return Boolean.valueOf(stringToMatch.contains(matchValue));
      case 5:
        return Boolean.valueOf(stringToMatch.equals(matchValue));
      case 6:
        return Boolean.valueOf(matchList.contains(stringToMatch));
      default:
        return null;
    }
  }

  /**
   * The long converts exactly, so equality uses no tolerance.
   */
  private final Boolean a(long left, l literal) {
    try {
      return a(new BigDecimal(left), literal, 0.0d);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * new BigDecimal(double) throws NumberFormatException for NaN and infinities, which becomes null
   * here; finite values get a tolerance of one ulp.
   */
  private final Boolean a(double left, l literal) {
    try {
      return a(new BigDecimal(left), literal, Math.ulp(left));
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * The string must pass h4.a before parsing; a parse failure also gives null.
   */
  private final Boolean a(String left, l literal) {
    if (!h4.a(left)) {
      return null;
    }
    try {
      return a(new BigDecimal(left), literal, 0.0d);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * Compares a number with a literal of type c: 1 is less than e, 2 greater than e, 3 equal to e,
   * and 4 between f and g inclusive. Missing or unparsable operands, a zero or null type, or any
   * other type give null.
   */
  private static Boolean a(BigDecimal left, l literal, double epsilon) {
    BigDecimal lowerBound;
    BigDecimal upperBound;
    BigDecimal value;
    p.a(literal);
    if (literal.c == null || literal.c.intValue() == 0) {
      return null;
    } else {
      // Type 4 needs both bounds f and g; every other type needs e.
      if (literal.c.intValue() == 4) {
        if (literal.f == null || literal.g == null) {
          return null;
        }
      } else if (literal.e == null) {
        return null;
      }

      int type = literal.c.intValue();

      if (literal.c.intValue() == 4) {
        if (h4.a(literal.f) && h4.a(literal.g)) {
          try {
            lowerBound = new BigDecimal(literal.f);
            upperBound = new BigDecimal(literal.g);
            value = null;
          } catch (NumberFormatException e) {
            return null;
          }
        } else {
          return null;
        }
      } else if (h4.a(literal.e)) {
        try {
          value = new BigDecimal(literal.e);
          lowerBound = null;
          upperBound = null;
        } catch (NumberFormatException e2) {
          return null;
        }
      } else {
        return null;
      }

      if (type == 4) {
        if (lowerBound == null) {
          return null;
        }
      } else if (value == null) {
        return null;
      }

      if (type == 1) {
        return Boolean.valueOf(left.compareTo(value) == -1);
      } else if (type == 2) {
        return Boolean.valueOf(left.compareTo(value) == 1);
      } else if (type == 3) {
        // With a tolerance, the match is strict on both sides of value plus or minus 2 times
        // epsilon. For 0.1, Math.ulp is 2^-56, about 1.39e-17, so any left within about 2.78e-17
        // of the literal counts as equal.
        if (epsilon != 0.0d) {
          return Boolean.valueOf(left.compareTo(
              value.subtract(new BigDecimal(epsilon).multiply(new BigDecimal(2)))) == 1
              && left.compareTo(
              value.add(new BigDecimal(epsilon).multiply(new BigDecimal(2)))) == -1);
        }
        return Boolean.valueOf(left.compareTo(value) == 0);
      } else if (type == 4) {
        // Both bounds are inclusive: with bounds 1 and 5, left 5 matches and 5.01 does not.
        return Boolean.valueOf(left.compareTo(lowerBound) != -1 && left.compareTo(upperBound) != 1);
      } else {
        return null;
      }
    }
  }

  /**
   * Turns a condition-to-timestamp map into s records, with c as the condition and d as the
   * timestamp, in the map's iteration order. A null map returns null rather than an empty array.
   */
  private static s[] a(Map<Integer, Long> map) {
    if (map == null) {
      return null;
    }

    s[] rules = new s[map.size()];
    int index = 0;
    for (Integer key : map.keySet()) {
      s rule = new s();
      rule.c = key;
      rule.d = map.get(key);

      rules[index++] = rule;
    }
    return rules;
  }

  /**
   * Keeps only the latest timestamp per condition, in seconds. With 1500 stored, 1499999 ms
   * converts to 1499 and is ignored, while 1501000 ms replaces it with 1501.
   */
  private static void a(Map<Integer, Long> map, int filterId, long timestampMs) {
    Long recordedTimestampSec = map.get(filterId);
    long converted = timestampMs / 1000;
    if (recordedTimestampSec == null || converted > recordedTimestampSec.longValue()) {
      map.put(filterId, Long.valueOf(converted));
    }
  }

  static {
    // Runs once when the class is loaded, before any StringLookup.get call in the methods above.
    StringLookup.init(r4.class, 18);
  }
}
