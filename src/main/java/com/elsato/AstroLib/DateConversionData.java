package com.elsato.AstroLib;

class DateConversionData {
        /*
         * Size of the month days arrays
         */
        public static final int MONTH_DAYS = 13;
        /**
         * Number of days in each month, indexed 0-11; the last entry is 0
         */
        static final int[] sMonthDays =
        {
            31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, 0, // 0 1 2 3 4 5 6 7 8 9 a b c
        };

        /**
         * Each instance gets its own copy, so edits to monthDays never reach the shared sMonthDays
         * table.
         */
        int[] monthDays = new int[MONTH_DAYS];
        /**
         * Year for this data
         */
        int year;
        long yearEndDays;
        long nextYearEndDays;

        DateConversionData(int yearNumber) {

            for (int i = 0; i < MONTH_DAYS; i++) {
                monthDays[i] = sMonthDays[i];
            }

            year = yearNumber;

        }
    }
