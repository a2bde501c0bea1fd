package app.config.users;

import java.util.ArrayList;

public class UserDetailList extends ArrayList<UserDetail> {
    public UserDetail addUser(String code, String name) {
        UserDetail detail = new UserDetail(code, name);
        add(detail);
        return detail;
    }
}
