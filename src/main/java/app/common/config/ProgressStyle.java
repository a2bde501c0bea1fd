package app.common.config;

/** How a progress dialog shows its progress. */
public enum ProgressStyle
{
    INDETERMINATE
}
