package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A year and month picker on the wheels of OptionPicker (mode 1, year and month, is the only mode
 * the app uses): the years of the range, oldest first, and the months ("MM") that the range holds
 * in the selected year. The range runs from setDateRange to setCurrentDate (this month unless
 * set); setDefaultDate is the month it opens on.
 */
public class DatePicker extends OptionPicker {

    public interface DatePickListener {
        void onDatePicked(String year, String month);
    }

    public interface WheelListener {
        void onYearChanged(int index, String year);

        void onMonthChanged(int index, String month);

        void onDayChanged(int index, String day);
    }

    private int startYear;
    private int startMonth;
    private int endYear;
    private int endMonth;
    private int defaultYear;
    private int defaultMonth;
    private DatePickListener datePickListener;
    private WheelListener wheelListener;

    public DatePicker(Activity activity, int mode) {
        super(activity, null);
        Calendar now = Calendar.getInstance();
        // Until the range is set, it is just this month.
        startYear = endYear = defaultYear = now.get(Calendar.YEAR);
        // Calendar months start at 0. Adding 1 gives the 1..12 that every field here uses.
        startMonth = endMonth = defaultMonth = now.get(Calendar.MONTH) + 1;
        dataSource = new OptionDataSource() {
            @Override
            public boolean isCascading() {
                // Cascading: the month wheel is rebuilt for the selected year.
                return true;
            }

            @Override
            public List<String> getFirstLevelOptions() {
                List<String> years = new ArrayList<>();
                for (int year = startYear; year <= endYear; year++) {
                    years.add(String.valueOf(year));
                }
                return years;
            }

            @Override
            public List<String> getSecondLevelOptions(int firstIndex) {
                // firstIndex counts from startYear, the first option.
                return months(startYear + firstIndex);
            }

            @Override
            public List<String> getThirdLevelOptions(int firstIndex, int secondIndex) {
                // No third wheel, because days are not picked.
                return null;
            }
        };
    }

    private List<String> months(int year) {
        List<String> months = new ArrayList<>();
        // Example: a range from month 11 of the first year to month 3 of the last gives 11..12,
        // then 01..12 for years in between, then 01..03. An end before the start gives no months.
        for (int month = year == startYear ? startMonth : 1; month <= (year == endYear ? endMonth : 12); month++) {
            // Two digits, so 3 shows as "03". getMonth hands this text back.
            months.add(String.format(Locale.CHINA, "%02d", month));
        }
        return months;
    }

    /** The first month of the range (the day is not picked in this mode). */
    public void setDateRange(int year, int month, int day) {
        startYear = year;
        startMonth = month;
    }

    /** The last month of the range. */
    public void setCurrentDate(int year, int month) {
        // It must not come before setDateRange's month, or the lists come out empty.
        endYear = year;
        endMonth = month;
    }

    /**
     * It must lie inside the range, or show passes a negative year index or a month index of -1.
     */
    public void setDefaultDate(int year, int month) {
        defaultYear = year;
        defaultMonth = month;
    }

    public void setOnDatePickListener(DatePickListener datePickListener) {
        this.datePickListener = datePickListener;
    }

    public void setOnWheelListener(WheelListener wheelListener) {
        this.wheelListener = wheelListener;
    }

    /** Shows the text (the month being picked) in the title. */
    public void setSelectedText(String text) {
        titleView.setText(text);
    }

    public String getYear() {
        return firstWheel.getSelectedItem();
    }

    public String getMonth() {
        return secondWheel.getSelectedItem();
    }

    @Override
    public void show() {
        // The month index is looked up in that year's own list, because the first year may not
        // start at 01.
        setSelectedItems(defaultYear - startYear, months(defaultYear).indexOf(String.format(Locale.CHINA, "%02d", defaultMonth)));
        super.show();
    }

    @Override
    protected void onWheelSelected(Wheel wheel) {
        super.onWheelSelected(wheel);
        if (wheelListener != null) {
            // Any wheel other than the year one reports as the month, so onDayChanged is never
            // called here.
            if (wheel == firstWheel) {
                wheelListener.onYearChanged(wheel.getSelected(), getYear());
            } else {
                wheelListener.onMonthChanged(wheel.getSelected(), getMonth());
            }
        }
    }

    @Override
    protected void onSubmit() {
        // The picker closes before reporting, and the wheels still hold what getYear and getMonth
        // read.
        dismiss();
        if (datePickListener != null) {
            datePickListener.onDatePicked(getYear(), getMonth());
        }
    }
}
