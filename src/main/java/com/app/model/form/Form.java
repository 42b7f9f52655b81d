package com.app.model.form;

import java.io.Serializable;

/**
 * Base of the parameters handed to an activity; travels in the Intent under the extra "param".
 */
public class Form implements Serializable {
}
