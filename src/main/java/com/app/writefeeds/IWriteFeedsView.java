/*
 * Adds a location refresh to the feed-writing widget view contract.
 */
package com.app.writefeeds;

import com.app.model.protocol.bean.LocationB;

public interface IWriteFeedsView extends IWriteFeedsWidgetView {
    public void toUpdateUI(LocationB locationB);

}
