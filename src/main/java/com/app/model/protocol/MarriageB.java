package com.app.model.protocol;

import java.io.Serializable;

/**
 * A marriage state option.
 */
public class MarriageB implements Serializable {
}
