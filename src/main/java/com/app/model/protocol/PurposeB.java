package com.app.model.protocol;

import java.io.Serializable;

/**
 * A dating purpose option.
 */
public class PurposeB implements Serializable {
}
