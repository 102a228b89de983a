/*
 * Translates this module's replication direction into the Couchbase Lite ReplicatorType and sets
 * it on a given configuration.
 */
package com.obvarex.database;

import com.couchbase.lite.AbstractReplicatorConfiguration;
import com.couchbase.lite.ReplicatorConfiguration;

public class ReplicatorTypeConfig {

    /**
     * A null type throws NullPointerException at the switch, and the configuration is changed in
     * place.
     */
    public static void setReplicatorType(ReplicatorConfiguration replicationConfiguration, Type type) {
        switch (type) {
            case PUSH_AND_PULL:
                replicationConfiguration.setReplicatorType(AbstractReplicatorConfiguration.ReplicatorType.PUSH_AND_PULL);
                break;
            case PUSH:
                replicationConfiguration.setReplicatorType(AbstractReplicatorConfiguration.ReplicatorType.PUSH);
                break;
            case PULL:
                replicationConfiguration.setReplicatorType(AbstractReplicatorConfiguration.ReplicatorType.PULL);
                break;
            // A constant added to Type without a case leaves the configuration's current
            // replicator type as it was.
            default:
                break;
        }
    }

    public enum Type {
        PUSH_AND_PULL,
        PUSH,
        PULL
    }
}
