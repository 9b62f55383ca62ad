/*
 * Pairs a category name with its upload URL and an upload Policy, all fixed at construction. The
 * Policy holds only the interval, and the app category's zero sets no wait between uploads.
 */
package com.ms.cps.statistic.model;

/**
 * A kind of statistics record, with where and how often its files are uploaded. Its name starts
 * the names of its files, so no category's name may begin another's.
 */
public class StatCategory {
    private final String name;
    private final String uploadUrl;
    private final Policy policy;

    public StatCategory(String name, String uploadUrl, long intervalMillis) {
        this.name = name;
        this.uploadUrl = uploadUrl;
        this.policy = new Policy(intervalMillis);
    }

    public String getName() {
        return name;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public Policy getPolicy() {
        return policy;
    }

    public static class Policy {
        private final long interval;

        /**
         * Package-private, so a Policy is made only through StatCategory's constructor.
         */
        Policy(long interval) {
            this.interval = interval;
        }

        /**
         * The least time between two uploads of the category, in milliseconds.
         */
        public long getInterval() {
            return interval;
        }
    }
}
