/*
 * Declares an empty public class with no fields or methods.
 */
package kotlinx.datetime;

public class DateTimePeriodHelper {
}
