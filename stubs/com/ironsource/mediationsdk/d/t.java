/* Stand-in for ironSource's rewarded-video listener (the SDK is not served here), under its obfuscated names:
   a = rewarded, b_ = availability changed, b = clicked, a_ = show failed, w_ = opened, v_ = closed. */
package com.ironsource.mediationsdk.d;

import com.ironsource.mediationsdk.logger.b;
import com.ironsource.mediationsdk.model.l;

public interface t {
    void a(l placement);

    void b_(boolean available);

    void b(l placement);

    void a_(b error);

    void w_();

    void v_();
}
