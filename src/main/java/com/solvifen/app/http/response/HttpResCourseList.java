/*
 * Builds a Schedule from the response's "result" object and attaches a CourseList assembled from
 * its "list" array. Each entry of that array yields one Week_number and one list of Course objects
 * taken from its "schedule_list". The two lists are therefore filled in step. The finished
 * Schedule reaches the empty hook together with the parsed HttpResult.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.Course;
import com.solvifen.app.bean.CourseList;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.Schedule;
import com.solvifen.app.bean.Week_number;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResCourseList extends HttpResponseBase {

    public void onSuccess(HttpResult code,
                          Schedule schedule) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        CourseList courseList = new CourseList();
        List<Week_number> week_numbers = new ArrayList<>();
        List<List<Course>> coursesList = new ArrayList<>();
        JSONObject result = JsonUtils.getJSONObject(resp, "result");
        Schedule schedule = Schedule.getJson(result);
        JSONArray lists = JsonUtils.getJSONArray(result, "list");
        // Index i in week_numbers matches index i in coursesList. For example, two entries with
        // three and zero schedule items give two Week_numbers and [[c, c, c], []].
        for(int i = 0;i < lists.length();i++){
            week_numbers.add(Week_number.getJson(JsonUtils.getJSONObject(lists,i)));
            JSONArray scheduleList = JsonUtils.getJSONArray(JsonUtils.getJSONObject(lists,i), "schedule_list");
            List<Course> course = new ArrayList<>();
            for(int j = 0;j < scheduleList.length();j++){
                course.add(Course.getJson(JsonUtils.getJSONObject(scheduleList,j)));
            }
            coursesList.add(course);
        }
        courseList.setWeek_numbers(week_numbers);
        courseList.setCoursesList(coursesList);
        schedule.setCourseList(courseList);
        onSuccess(HttpResult.getJson(resp), schedule);
    }
}
