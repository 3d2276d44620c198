/*
 * Declares a one-method source that returns ImSystem messages through next().
 */
package com.ixlador.web.cq2.activitys.inter;

import com.ixlador.web.cq2.model.ImSystem;

public interface SystemMessageIterator {
    ImSystem next();
}
