// Stand-in for the Google Play in-app billing helper's purchase (billing, answers unpaid: none is ever made).
package com.app.googlepay;

public class Purchase {
}
