package com.google.firebase.n;

import android.content.Context;

import com.google.firebase.components.q;
import com.google.firebase.components.w;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Reports which heartbeat kinds are due for a tag, using a controller that is created lazily on
 * first use.
 */
public class d_2 implements f_2 {
  /**
   * Names the executor's thread so heartbeat work can be told apart in thread dumps.
   */
  private static final ThreadFactory b =
      runnable -> new Thread(runnable, "heartbeat-information-executor");
  private com.google.firebase.o.b_2<g_2> a_4;

  /**
   * The pool has zero core threads, at most one thread and a 30 second keep-alive, so it holds no
   * thread while idle. With an unbounded queue it never grows beyond that single thread.
   */
  d_2(Context context, Set<e_2> heartBeatObservers) {
    this(
        new w(() -> g_2.a(context)),
        heartBeatObservers,
        new ThreadPoolExecutor(
            0,
            1,
            30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            b));
  }

  /**
   * Registers this class as the component for f_2. It requires a Context and takes the set of e_2
   * observers as a set dependency, so an empty set is allowed.
   */
  public static com.google.firebase.components.d_2<f_2> b() {
    com.google.firebase.components.d_2.b_2<f_2> builder =
        com.google.firebase.components.d_2.a(f_2.class);
    builder.b(q.i(Context.class));
    builder.b(q.j(e_2.class));
    builder.f(container -> new d_2(container.a(Context.class), container.b(e_2.class)));
    return builder.d();
  }

  @Override
  public f_2.a a(String heartBeatTag) {
    // One timestamp feeds both checks, so the SDK result and the global result are judged against
    // the same instant.
    long currentInstant = System.currentTimeMillis();
    boolean isSdkHeartBeat = a_4.get().d(heartBeatTag, currentInstant);
    boolean isGlobalHeartBeat = a_4.get().c(currentInstant);

    // When both kinds are due, COMBINED is returned instead of either one alone. NONE is returned
    // only when neither is due.
    if (isSdkHeartBeat && isGlobalHeartBeat) {
      return f_2.a.COMBINED;
    } else if (isGlobalHeartBeat) {
      return f_2.a.GLOBAL;
    } else if (isSdkHeartBeat) {
      return f_2.a.SDK;
    } else {
      return f_2.a.NONE;
    }
  }

  /**
   * The observer set and the executor are accepted here but never stored. Only the provider is
   * kept.
   */
  d_2(
      com.google.firebase.o.b_2<g_2> heartBeatControllerProvider,
      Set<e_2> heartBeatObservers,
      Executor debugExecutor) {
    this.a_4 =
        heartBeatControllerProvider;
  }
}
