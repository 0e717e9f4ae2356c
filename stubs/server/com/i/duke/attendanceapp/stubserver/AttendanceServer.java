/*
 * AttendanceServer: a small working replacement of the company's attendance server (the
 * DukeAttendanceAPI/*.aspx endpoints the app posts to), for development and tests. It listens on
 * 127.0.0.1 only, keeps everything the app sends in memory (per server instance) and answers from
 * those rows and from the seed file stubs/server/seed.json, as JSON
 * {"status": "200"|"209", "message": "...", "result": [...]}; 209 means "refused, read message".
 * Times go out as "MM/dd/yyyy hh:mm:ss a", the form the app parses.
 *
 * Start: AttendanceServer.start(port) (0 = a free port) in a test, or main with the port as
 * args[0] (default 8080); the app's "Server IP" at login is then 127.0.0.1:<port>.
 *
 * Seeded users (seed.json "users"; a device is approved by adding its id, the approval code the
 * login screen shows, i.e. ANDROID_ID, to the user's "ApprovedDevices"):
 *   9876543210 Ravi Kumar,   EmpId 101, device "test-device-1" approved, IsAutoSignOut False,
 *              IsAllowTourRights False, FromTime/ToTime 09:00 AM/07:00 PM, manager of the team.
 *   9876543211 Sunita Patil, EmpId 102, device "test-device-2" approved, IsAutoSignOut True,
 *              IsAllowTourRights True (with facet ForShowStartStopKM True: check-in with photo and km).
 *   9876543212 Amit Shah,    EmpId 103, device "test-device-3" approved, IsAutoSignOut True (checks out
 *              with remarks), IsAllowTourRights False, no FromTime/ToTime.
 */
package com.i.duke.attendanceapp.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class AttendanceServer {

    private static final DateTimeFormatter OUT = fmt("MM/dd/yyyy hh:mm:ss a");
    private static final DateTimeFormatter REPORT_DATE = fmt("dd-MMM-yyyy");
    /** What the app sends: "yyyy-MM-dd HH:mm:ss" (attendance), "dd-MMM-yyyy" (forms), "MMM yyyy" (PJC month). */
    private static final List<DateTimeFormatter> DATE_TIMES = fmts("yyyy-MM-dd HH:mm:ss", "M/d/yyyy h:mm:ss a", "d-M-yyyy H:mm:ss", "d-M-yyyy h:mm:ss a");
    private static final List<DateTimeFormatter> DATES = fmts("d-MMM-yyyy", "yyyy-MM-dd", "d-M-yyyy", "M/d/yyyy", "d MMM yyyy");
    private static final List<DateTimeFormatter> TIMES = fmts("h:mm a", "H:mm", "H:mm:ss");

    private interface Handler { Object handle(Map<String, String> p) throws Exception; }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping()
            .registerTypeAdapter(LocalDateTime.class, (JsonSerializer<LocalDateTime>) (v, t, c) -> new JsonPrimitive(OUT.format(v)))
            .registerTypeAdapter(LocalDate.class, (JsonSerializer<LocalDate>) (v, t, c) -> new JsonPrimitive(OUT.format(v.atStartOfDay())))
            .create();
    private String appVersion;
    private int seq = 1000;

    public static AttendanceServer start(int port) {
        try {
            return new AttendanceServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        AttendanceServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Attendance server listening on http://127.0.0.1:" + s.port()
                + "/  (type 127.0.0.1:" + s.port() + " as Server IP at login)");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests: the rows of a table, e.g. "latlong", which no endpoint reads back. */
    public synchronized List<Map<String, Object>> rows(String table) {
        return where(table, r -> true);
    }

    private AttendanceServer(int port) throws IOException {
        loadSeed();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** From stubs/server/seed.json under the working directory: the project root. */
    private void loadSeed() throws IOException {
        String text = new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), UTF_8);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        appVersion = seed.get("appVersion").getAsString();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                tables.put(e.getKey(), gson.fromJson(e.getValue(), new TypeToken<List<LinkedHashMap<String, Object>>>() { }.getType()));
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            Handler h = path.startsWith("/DukeAttendanceAPI/") ? routes.get(path.substring(19).replace(".aspx", "")) : null;
            if (path.startsWith("/report/")) {
                type = "text/html; charset=utf-8";
                body = report(p);
            } else if (h == null) {
                code = 404;
                body = gson.toJson(answer("404", "No such endpoint: " + path, List.of()));
            } else {
                synchronized (this) {
                    body = gson.toJson(h.handle(p));
                }
            }
        } catch (Exception e) {
            code = 500;
            body = gson.toJson(answer("500", String.valueOf(e), List.of()));
        }
        byte[] bytes = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Query string, then the body: multipart/form-data (a file part keeps only its name and size) or url-encoded. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        urlEncoded(ex.getRequestURI().getRawQuery(), p);
        byte[] b = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/")) {
            String boundary = ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(b, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split), value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                p.put(name.group(1), file.find() ? file.group(1) + " (" + value.length() + " bytes)" : new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            urlEncoded(new String(b, UTF_8), p);
        }
        return p;
    }

    private static void urlEncoded(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // Login, logout, version, facets, text lists
        routes.put("API_UserValid", p -> {
            Map<String, Object> u = user(v(p, "MobileNo"));
            return u == null ? unknown(v(p, "MobileNo")) : ok("Valid user.", List.of(pick(u, "AutoId", "MobileNo", "UsersName", "EmpId")));
        });
        routes.put("API_LoginWithFCMId", p -> {
            Map<String, Object> u = user(v(p, "UserName"));
            if (u == null) return unknown(v(p, "UserName"));
            Object devices = u.get("ApprovedDevices");
            if (v(p, "IMEI").isEmpty() || !(devices instanceof List) || !((List<?>) devices).contains(v(p, "IMEI"))) {
                return no("This device is not approved yet. Please share your approval code with the administrator.");
            }
            u.put("FCMId", v(p, "FCMId"));
            return ok("Login successfully.", List.of(pick(u, "AutoId", "MobileNo", "EmpId", "UsersName", "IsAutoSignOut", "IsAllowTourRights", "FromTime", "ToTime")));
        });
        routes.put("API_LogoutWithFCMId", p -> {
            Map<String, Object> u = user(v(p, "UserName"));
            if (u == null) return unknown(v(p, "UserName"));
            u.remove("FCMId");
            return ok("Logout successfully.", List.of());
        });
        routes.put("API_Version", p -> ok("Current version.", List.of(row("FacetName", "AppVersion", "FacetText", appVersion))));
        routes.put("API_Facets", p -> list(where("facets", f -> v(p, "Parameter").equalsIgnoreCase(s(f, "FacetName"))),
                "Facet " + v(p, "Parameter") + " not found.", "FacetsId", "FacetName", "CompanyName", "Reqd", "FacetText", "LnNo", "InsertedOn"));
        Handler textList = p -> list(where("textLists", t -> v(p, "Type").equalsIgnoreCase(s(t, "Type"))
                && (v(p, "DeptId").isEmpty() || !t.containsKey("DeptId") || v(p, "DeptId").equals(s(t, "DeptId")))),
                "No Records Found.", "TextListId", "Text");
        routes.put("API_TextLists", textList);
        routes.put("API_TextListsForViewer", textList);
        routes.put("API_TextListsForKanban", textList);
        routes.put("API_GetTask", p -> list(where("tasks", t -> v(p, "ProjectId").equals(s(t, "ProjectId"))), "No tasks for this project.", "TaskId", "Task"));

        // Attendance
        routes.put("API_CheckInOutStatus", p -> {
            String mob = v(p, "UserName");
            if (user(mob) == null) return unknown(mob);
            Map<String, Object> r = dayRow(mob, LocalDate.now());
            if (r == null) return ok("Not checked in today.", List.of(row("Today", "0", "IsGetInOutTime", "", "InTime", "", "OutTime", "", "Status", "")));
            return ok("Today's attendance.", List.of(row("Today", "1", "IsGetInOutTime", getsInOutTime(s(r, "Status")) ? "True" : "False",
                    "InTime", or(r.get("InTime")), "OutTime", or(r.get("OutTime")), "Status", s(r, "Status"))));
        });
        routes.put("API_AttendanceInOut", p -> attendance(p, false));
        routes.put("API_AttendanceInOutWithRouteKM", p -> attendance(p, true));
        routes.put("API_GetLastAttendances", p -> {
            if (user(v(p, "MobileNo")) == null) return unknown(v(p, "MobileNo"));
            List<Map<String, Object>> rows = where("attendance", r -> v(p, "MobileNo").equals(s(r, "MobileNo")));
            rows.sort(Comparator.comparing((Map<String, Object> r) -> (LocalDate) r.get("Date")).reversed());
            return list(rows, "No Records Found.", "AutoId", "Date", "InTime", "OutTime", "Status", "Remarks");
        });
        routes.put("API_InsertLatLong", p -> {
            if (user(v(p, "MobileNo")) == null) return unknown(v(p, "MobileNo"));
            add("latlong", p, "MobileNo", "Lat", "Long", "BattryStatus", "GPSStatus", "NetStatus", "AppVersion", "InsertedOn");
            return ok("Location saved successfully.", List.of());
        });
        routes.put("API_GetTeam", p -> list(where("team", t -> v(p, "MobileNo").equals(s(t, "ManagerMobileNo"))), "No team members found.", "MobileNo", "UsersName"));

        // Tour vouchers
        routes.put("API_InsertTourExpense", p -> {
            if (user(v(p, "EmpMobileNo")) == null) return unknown(v(p, "EmpMobileNo"));
            LocalDate from = d(v(p, "FromDate")), to = d(v(p, "ToDate"));
            if (from == null) return no("Please select from date.");
            if (to == null) return no("Please select to date.");
            if (to.isBefore(from)) return no("To date should be greater than From date");
            Map<String, Object> r = add("vouchers", p, "FromPlace", "ToPlace", "StartTime", "EndTime", "TravellingBy", "AutoCharges",
                    "AutoChargesDetail", "Lodging", "DailyAllowance", "OtherExpenses", "OtherChargesDetails", "TotalExpenses");
            r.putAll(row("MobileNo", v(p, "EmpMobileNo"), "TravelDt", from, "TravelToDt", to, "NighHault", v(p, "NightHault"), "FareAmount", v(p, "FareAmt")));
            return ok("Tour voucher saved successfully.", List.of());
        });
        routes.put("API_TourExpenseView", p -> {
            List<Map<String, Object>> rows = vouchers(p);
            if (rows == null) return no("Please select from and to date.");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : rows) {
                Map<String, Object> o = pick(r, "AutoId", "TravelDt", "TravelToDt", "TravellingBy", "FromPlace", "ToPlace", "StartTime", "EndTime", "NighHault",
                        "FareAmount", "AutoCharges", "AutoChargesDetail", "Lodging", "DailyAllowance", "OtherExpenses", "OtherChargesDetails", "TotalExpenses");
                o.put("TourReport", reportUrl("MobileNo", s(r, "MobileNo"), "AutoId", s(r, "AutoId")));
                out.add(o);
            }
            return out.isEmpty() ? no("No Records Found.") : ok("Tour vouchers.", out);
        });
        routes.put("API_TourVoucherReportFilterWise", p -> {
            List<Map<String, Object>> rows = vouchers(p);
            if (rows == null) return no("Please select from and to date.");
            if (rows.isEmpty()) return no("No Records Found.");
            return ok("Tour voucher report.", List.of(row("TourReport", reportUrl("MobileNo", v(p, "MobileNo"),
                    "FromDt", d(v(p, "FromDt")).toString(), "ToDt", d(v(p, "ToDt")).toString()))));
        });

        // Daily tour details, PJC check, districts, cities, dealers
        routes.put("API_InsertWeeklyTourDetail", p -> {
            if (user(v(p, "EmpMobileNo")) == null) return unknown(v(p, "EmpMobileNo"));
            LocalDate day = d(v(p, "Date"));
            LocalTime start = t(v(p, "StartTime")), end = t(v(p, "EndTime"));
            if (day == null) return no("Please select date.");
            if (start == null || end == null) return no("Please select start and end time.");
            if (!v(p, "DistrictNew").isEmpty() && where("districts", x -> v(p, "DistrictNew").equalsIgnoreCase(s(x, "District"))).isEmpty()) {
                tables.get("districts").add(row("DistrictId", String.valueOf(++seq), "District", v(p, "DistrictNew")));
            }
            Map<String, Object> r = add("tours", p, "EmpMobileNo", "FromPlace", "ToPlace", "TypeTextListId", "DealerName", "District", "Area", "BusinessCenter", "MobileNo",
                    "City", "Purpose", "Conclusions", "FollowUp");
            r.putAll(row("Date", day, "StartTime", day.atTime(start), "EndTime", day.atTime(end), "DealerCategory", textOf(v(p, "TypeTextListId")),
                    "Name", v(p, "PersonName"), "Remarks", v(p, "PointDiscussion")));
            return ok("Daily tour details saved successfully.", List.of());
        });
        routes.put("API_WeeklyDetailsView", p -> {
            LocalDate from = d(v(p, "FromDt")), to = d(v(p, "ToDt"));
            if (from == null || to == null) return no("Please select from and to date.");
            List<Map<String, Object>> rows = where("tours", r -> v(p, "MobileNo").equals(s(r, "EmpMobileNo")) && in((LocalDate) r.get("Date"), from, to));
            rows.sort(Comparator.comparing(r -> (LocalDateTime) r.get("StartTime")));
            return list(rows, "No Records Found.", "AutoId", "Date", "StartTime", "EndTime", "DealerName", "DealerCategory", "FromPlace", "ToPlace",
                    "District", "Area", "BusinessCenter", "Name", "MobileNo", "Remarks");
        });
        routes.put("API_CheckEntryValidation", p -> {
            String mob = v(p, "MobileNo");
            Map<String, Object> u = user(mob);
            if (u == null) return unknown(mob);
            if ("CHECK_PJC".equalsIgnoreCase(v(p, "Type"))) {
                LocalDate day = d(v(p, "Date"));
                if (day == null) return no("Please select date.");
                List<Map<String, Object>> pjc = where("pjc", r -> mob.equals(s(r, "MobileNo")) && day.equals(r.get("Dt")));
                return pjc.isEmpty() ? no("There is no PJC entry for " + REPORT_DATE.format(day) + ".") : list(pjc, "", "PJCId", "Dt", "Notes", "Place");
            }
            if ("CHECK_DAILY_TOUR_DETAILS".equalsIgnoreCase(v(p, "Type"))) {
                LocalDate from = d(v(p, "FromDate").isEmpty() ? v(p, "Date") : v(p, "FromDate")), to = v(p, "ToDate").isEmpty() ? from : d(v(p, "ToDate"));
                if (from == null || to == null) return no("Please select from and to date.");
                if (to.isBefore(from)) return no("To date should be greater than From date");
                List<Map<String, Object>> days = new ArrayList<>();
                for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                    LocalDate dd = day;
                    boolean filed = !where("tours", r -> mob.equals(s(r, "EmpMobileNo")) && dd.equals(r.get("Date"))).isEmpty();
                    days.add(row("CalendarDate", day, "EmpId", filed ? s(u, "EmpId") : ""));
                }
                return ok("Daily tour details by day.", days);
            }
            return no("Unknown check type " + v(p, "Type") + ".");
        });
        routes.put("API_GetDistrictList", p -> {
            List<Map<String, Object>> rows = where("districts", x -> true);
            rows.sort(Comparator.comparing(x -> s(x, "District")));
            return list(rows, "No Records Found.", "DistrictId", "District");
        });
        routes.put("API_CityList", p -> {
            List<Map<String, Object>> district = where("districts", x -> v(p, "DistrictId").equalsIgnoreCase(s(x, "DistrictId")) || v(p, "DistrictId").equalsIgnoreCase(s(x, "District")));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : where("cities", c -> !district.isEmpty() && s(district.get(0), "DistrictId").equals(s(c, "DistrictId")))) {
                rows.add(row("TextListId", s(c, "TextListId"), "Text", s(c, "Text")));
            }
            return rows.isEmpty() ? no("No Cities Found.") : ok("Cities.", rows);
        });
        routes.put("API_GetDealerAndDistributor", p -> list(where("dealers", x -> v(p, "DealerType").equalsIgnoreCase(s(x, "DealerType"))
                && (s(x, "EmpId").isEmpty() || v(p, "EmpId").equals(s(x, "EmpId")))), "No " + v(p, "DealerType") + " found.", "Name"));

        // PJC (journey plan)
        routes.put("API_InsertPJC", p -> {
            if (user(v(p, "MobileNo")) == null) return unknown(v(p, "MobileNo"));
            LocalDate day = d(v(p, "Date"));
            if (day == null) return no("Please select date.");
            Map<String, Object> r = add("pjc", p, "MobileNo", "Place", "Notes");
            r.putAll(row("PJCId", r.get("AutoId"), "Dt", day));
            return ok("PJC saved successfully.", List.of());
        });
        routes.put("API_GetPJC", p -> {
            YearMonth month;
            try {
                month = YearMonth.parse(v(p, "MonthYear"), fmt("MMM yyyy"));
            } catch (DateTimeParseException e) {
                return no("Please send the month as MMM yyyy.");
            }
            return list(pjc(v(p, "MobileNo"), r -> YearMonth.from((LocalDate) r.get("Dt")).equals(month)), "No PJC entries for " + v(p, "MonthYear") + ".", "PJCId", "Dt", "Notes", "Place");
        });
        routes.put("API_GetPJCEvent", p -> {
            LocalDate day = d(v(p, "Date"));
            if (day == null) return no("Please select date.");
            return list(pjc(v(p, "MobileNo"), r -> day.equals(r.get("Dt"))), "No PJC entries for " + REPORT_DATE.format(day) + ".", "PJCId", "Dt", "Notes", "Place");
        });

        // Portfolios (my customers, visit entry)
        String[] portfolio = {"PortfolioId", "CompanyName", "City", "ContactPersonName", "ContactPersonMobileNo", "Lat", "Long"};
        routes.put("API_ViewPortfolio", p -> list(where("portfolios", r -> v(p, "MobileNo").equals(s(r, "MobileNo"))), "No Records Found.", portfolio));
        routes.put("API_SelectPortfolio", p -> list(where("portfolios", r -> v(p, "PortfolioId").equals(s(r, "PortfolioId"))), "Portfolio not found.", portfolio));
        routes.put("API_InsertPortfolio", p -> {
            if (user(v(p, "MobileNo")) == null) return unknown(v(p, "MobileNo"));
            if (v(p, "CompanyName").isEmpty()) return no("Please enter company name.");
            Map<String, Object> r = add("portfolios", p, "MobileNo", "CompanyName", "City", "ContactPersonName", "ContactPersonMobileNo", "Lat", "Long", "Photo");
            r.put("PortfolioId", r.get("AutoId"));
            return ok("Visit saved successfully.", List.of(pick(r, portfolio)));
        });
        routes.put("API_UpdatePortfolio", p -> {
            List<Map<String, Object>> found = where("portfolios", r -> v(p, "PortfolioId").equals(s(r, "PortfolioId")) && v(p, "MobileNo").equals(s(r, "MobileNo")));
            if (found.isEmpty()) return no("Portfolio not found.");
            if (v(p, "CompanyName").isEmpty()) return no("Please enter company name.");
            for (String k : List.of("CompanyName", "City", "ContactPersonName", "ContactPersonMobileNo", "Lat", "Long", "Photo")) {
                if (p.containsKey(k)) found.get(0).put(k, v(p, k));
            }
            return ok("Portfolio updated successfully.", List.of(pick(found.get(0), portfolio)));
        });

        // Activities (Kanban)
        routes.put("API_InsertActivity", p -> {
            if (user(v(p, "MobileNo")) == null) return unknown(v(p, "MobileNo"));
            List<Map<String, Object>> task = where("tasks", t -> v(p, "TaskId").equals(s(t, "TaskId")) && v(p, "ProjectId").equals(s(t, "ProjectId")));
            if (textOf(v(p, "DeptId")).isEmpty() || textOf(v(p, "ProjectId")).isEmpty() || task.isEmpty()) return no("Please select department, project and task.");
            Map<String, Object> r = add("activities", p, "MobileNo", "DeptId", "ProjectId", "TaskId", "Activity", "Photo");
            r.putAll(row("ActivityId", r.get("AutoId"), "Dt", LocalDateTime.now().withNano(0), "DeptName", textOf(v(p, "DeptId")),
                    "Project", textOf(v(p, "ProjectId")), "Task", s(task.get(0), "Task")));
            return ok("Activity saved successfully.", List.of());
        });
        routes.put("API_ViewActivity", p -> {
            List<Map<String, Object>> rows = where("activities", r -> v(p, "MobileNo").equals(s(r, "MobileNo")));
            rows.sort(Comparator.comparing((Map<String, Object> r) -> (LocalDateTime) r.get("Dt")).reversed());
            return list(rows, "No Records Found.", "ActivityId", "Dt", "DeptName", "Project", "Task", "Activity");
        });
    }

    /**
     * Check-in (InTime set) opens the day's row, check-out (OutTime set) closes it; a check-out that
     * arrives first (offline queue) makes the row and the check-in fills it in. With km: KM and
     * the photo part are kept, the check-out finds the row by AutoId and refuses a km below FromKM.
     */
    private Object attendance(Map<String, String> p, boolean withKm) {
        String mob = v(p, "MobileNo"), km = v(p, "KM");
        if (user(mob) == null) return unknown(mob);
        LocalDateTime in = dt(v(p, "InTime")), out = dt(v(p, "OutTime"));
        if (in == null && out == null) return no("Please send the in time or the out time.");
        if (withKm && !km.matches("\\d+(\\.\\d+)?")) return no("Please enter km.");
        Map<String, Object> r;
        if (in != null) {
            r = dayRow(mob, in.toLocalDate());
            if (r != null && r.get("InTime") != null) return no("You have already checked in on " + REPORT_DATE.format(in) + ".");
            if (r == null) r = add("attendance", p, "MobileNo");
            r.putAll(row("Date", in.toLocalDate(), "InTime", in, "Status", v(p, "Status"), "Remarks", v(p, "Remarks"), "Lat", v(p, "Lat"),
                    "Long", v(p, "Long"), "GPSStatus", v(p, "GPSStatus"), "NetStatus", v(p, "NetStatus")));
            if (withKm) r.putAll(row("FromKM", km, "InPhoto", v(p, "Photo")));
        } else {
            String autoId = v(p, "AutoId");
            List<Map<String, Object>> byId = where("attendance", x -> mob.equals(s(x, "MobileNo")) && autoId.equals(s(x, "AutoId")));
            r = withKm && !autoId.isEmpty() ? (byId.isEmpty() ? null : byId.get(0)) : dayRow(mob, out.toLocalDate());
            if (withKm && r == null) return no("No check in found to check out from.");
            if (r != null && r.get("OutTime") != null) return no("You have already checked out on " + REPORT_DATE.format(out) + ".");
            if (withKm && Double.parseDouble(km) < Double.parseDouble(s(r, "FromKM").isEmpty() ? "0" : s(r, "FromKM"))) {
                return no("The km reading should not be less than the start km " + s(r, "FromKM") + ".");
            }
            if (r == null) r = add("attendance", p, "MobileNo");
            r.putIfAbsent("Date", out.toLocalDate());
            r.putAll(row("OutTime", out, "OutRemarks", v(p, "Remarks"), "OutLat", v(p, "Lat"), "OutLong", v(p, "Long")));
            if (withKm) r.putAll(row("ToKM", km, "OutPhoto", v(p, "Photo")));
        }
        return ok(in != null ? "Check in successfully." : "Check out successfully.",
                List.of(withKm ? pick(r, "Status", "AutoId", "FromKM") : pick(r, "AutoId", "InTime", "OutTime", "Status")));
    }

    /** The user's vouchers whose dates overlap FromDt..ToDt; null when a date is missing. */
    private List<Map<String, Object>> vouchers(Map<String, String> p) {
        LocalDate from = d(v(p, "FromDt")), to = d(v(p, "ToDt"));
        if (from == null || to == null) return null;
        List<Map<String, Object>> rows = where("vouchers", r -> v(p, "MobileNo").equals(s(r, "MobileNo"))
                && !((LocalDate) r.get("TravelDt")).isAfter(to) && !((LocalDate) r.get("TravelToDt")).isBefore(from));
        rows.sort(Comparator.comparing(r -> (LocalDate) r.get("TravelDt")));
        return rows;
    }

    private String reportUrl(String... kv) {
        StringBuilder u = new StringBuilder("http://127.0.0.1:" + port() + "/report/TourReport.aspx");
        for (int i = 0; i < kv.length; i += 2) u.append(i == 0 ? '?' : '&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], UTF_8));
        return u.toString();
    }

    /** The page behind TourReport: a table of the user's vouchers in FromDt..ToDt, or of one voucher (AutoId). */
    private synchronized String report(Map<String, String> p) {
        Map<String, Object> u = user(v(p, "MobileNo"));
        List<Map<String, Object>> rows = v(p, "AutoId").isEmpty() ? vouchers(p) : where("vouchers", r -> v(p, "AutoId").equals(s(r, "AutoId")) && v(p, "MobileNo").equals(s(r, "MobileNo")));
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Tour voucher report</title></head><body><h3>Tour vouchers of ")
                .append(esc(u == null ? "" : s(u, "UsersName"))).append(" (").append(esc(v(p, "MobileNo"))).append(")</h3><table border=\"1\"><tr>");
        String[] cols = {"TravelDt", "TravelToDt", "FromPlace", "ToPlace", "StartTime", "EndTime", "TravellingBy", "NighHault", "FareAmount", "AutoCharges",
                "Lodging", "DailyAllowance", "OtherExpenses", "OtherChargesDetails", "TotalExpenses"};
        for (String c : cols) h.append("<th>").append(c).append("</th>");
        h.append("</tr>");
        for (Map<String, Object> r : rows == null ? List.<Map<String, Object>>of() : rows) {
            h.append("<tr>");
            for (String c : cols) h.append("<td>").append(esc(r.get(c) instanceof LocalDate ? REPORT_DATE.format((LocalDate) r.get(c)) : s(r, c))).append("</td>");
            h.append("</tr>");
        }
        return h.append("</table></body></html>").toString();
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> user(String mobile) {
        List<Map<String, Object>> u = where("users", x -> mobile.equals(s(x, "MobileNo")));
        return u.isEmpty() ? null : u.get(0);
    }

    private Map<String, Object> dayRow(String mobile, LocalDate day) {
        List<Map<String, Object>> r = where("attendance", x -> mobile.equals(s(x, "MobileNo")) && day.equals(x.get("Date")));
        return r.isEmpty() ? null : r.get(0);
    }

    /** Whether a status keeps in/out times: the AttendanceStatus row's IsGetInOutTime ("A-Absent" has False). */
    private boolean getsInOutTime(String status) {
        List<Map<String, Object>> t = where("textLists", x -> "AttendanceStatus".equals(s(x, "Type")) && status.equalsIgnoreCase(s(x, "Text")));
        return t.isEmpty() || !"False".equalsIgnoreCase(s(t.get(0), "IsGetInOutTime"));
    }

    private String textOf(String textListId) {
        List<Map<String, Object>> t = where("textLists", x -> textListId.equals(s(x, "TextListId")));
        return t.isEmpty() ? "" : s(t.get(0), "Text");
    }

    private List<Map<String, Object>> pjc(String mobile, Predicate<Map<String, Object>> when) {
        List<Map<String, Object>> rows = where("pjc", r -> mobile.equals(s(r, "MobileNo")) && when.test(r));
        rows.sort(Comparator.comparing(r -> (LocalDate) r.get("Dt")));
        return rows;
    }

    private List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> when) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>()).stream().filter(when).collect(Collectors.toList());
    }

    /** Stores a new row of the given parts with a fresh AutoId. */
    private Map<String, Object> add(String table, Map<String, String> p, String... keys) {
        Map<String, Object> r = row("AutoId", String.valueOf(++seq));
        for (String k : keys) r.put(k, v(p, k));
        tables.computeIfAbsent(table, k -> new ArrayList<>()).add(r);
        return r;
    }

    private Map<String, Object> list(List<Map<String, Object>> rows, String emptyMessage, String... keys) {
        return rows.isEmpty() ? no(emptyMessage) : ok(rows.size() + " record(s).", rows.stream().map(r -> pick(r, keys)).collect(Collectors.toList()));
    }

    private static Map<String, Object> pick(Map<String, Object> r, String... keys) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : keys) o.put(k, or(r.get(k)));
        return o;
    }

    private static Object or(Object value) {
        return value == null ? "" : value;
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, Object> answer(String status, String message, List<?> result) {
        return row("status", status, "message", message, "result", result);
    }

    private static Map<String, Object> ok(String message, List<?> result) {
        return answer("200", message, result);
    }

    private static Map<String, Object> no(String message) {
        return answer("209", message, List.of());
    }

    private static Map<String, Object> unknown(String mobile) {
        return no("Mobile number " + mobile + " is not registered.");
    }

    private static String v(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null ? "" : s.trim();
    }

    private static String s(Map<String, Object> r, String key) {
        Object o = r.get(key);
        return o == null ? "" : o.toString();
    }

    private static boolean in(LocalDate day, LocalDate from, LocalDate to) {
        return !day.isBefore(from) && !day.isAfter(to);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static DateTimeFormatter fmt(String pattern) {
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern).toFormatter(Locale.ENGLISH);
    }

    private static List<DateTimeFormatter> fmts(String... patterns) {
        List<DateTimeFormatter> l = new ArrayList<>();
        for (String p : patterns) l.add(fmt(p));
        return l;
    }

    private static LocalDateTime dt(String s) {
        for (DateTimeFormatter f : DATE_TIMES) {
            try { return LocalDateTime.parse(s, f); } catch (DateTimeParseException ignored) { }
        }
        LocalDate day = d(s);
        return day == null ? null : day.atStartOfDay();
    }

    private static LocalDate d(String s) {
        for (DateTimeFormatter f : DATES) {
            try { return LocalDate.parse(s, f); } catch (DateTimeParseException ignored) { }
        }
        for (DateTimeFormatter f : DATE_TIMES) {
            try { return LocalDateTime.parse(s, f).toLocalDate(); } catch (DateTimeParseException ignored) { }
        }
        return null;
    }

    private static LocalTime t(String s) {
        for (DateTimeFormatter f : TIMES) {
            try { return LocalTime.parse(s, f); } catch (DateTimeParseException ignored) { }
        }
        return null;
    }
}
