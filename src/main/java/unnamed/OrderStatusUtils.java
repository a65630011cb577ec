package unnamed;

import com.app.bfb.order.entities.OrderCategoryBean;

/**
 * Order filters and labels: the empty filter and the local one used when the server's categories
 * can't be had, the status labels of each kind of order, and the label of a buy type.
 */
public class OrderStatusUtils {

    public static OrderCategoryBean emptyCategoryFilter() {
        // Adds nothing to the new bean.
        return new OrderCategoryBean();
    }

    /** The platforms' categories with the status tabs (全部 0, 已付款 1, 已结算 5, 已失效 4). */
    public static OrderCategoryBean buildCategoryFilter() {
        OrderCategoryBean filter = new OrderCategoryBean();
        String[] names = {"淘宝", "京东", "拼多多", "抖音"};
        // Paired by index with names. The array order is the order the categories are added.
        int[] ids = {1, 2, 3, 9};
        for (int i = 0; i < names.length; i++) {
            OrderCategoryBean.CategoryBean category = new OrderCategoryBean.CategoryBean();
            category.category_id = ids[i];
            category.category_name = names[i];
            filter.category.add(category);
        }
        String[] statusNames = {"全部", "已付款", "已结算", "已失效"};
        // These codes match ThirdStatusMapper (1 已付款, 5 已结算, 4 已失效). 0 stands for all statuses.
        int[] statuses = {0, 1, 5, 4};
        for (int i = 0; i < statusNames.length; i++) {
            OrderCategoryBean.StatusListBean status = new OrderCategoryBean.StatusListBean();
            status.name = statusNames[i];
            status.status = statuses[i];
            filter.status_list.add(status);
        }
        return filter;
    }

    /** The buy type's label: 1 自购, 2 分享, 3 团队; another type is shown as it comes. */
    public static String getSourceLabel(String buyType) {
        // A switch on a null String throws NullPointerException, so buyType must not be null.
        switch (buyType) {
            case "1":
                return "自购";
            case "2":
                return "分享";
            case "3":
                return "团队";
            default:
                // An unknown type such as "4" is returned as its code.
                return buyType;
        }
    }

    /** Group-buy (拼团) orders. */
    public static class StatusMapper {
        /**
         * Here 3 is 已结算, while platform orders use 5. Unlisted codes become 未知.
         */
        public static String toLabel(int status) {
            switch (status) {
                case 1:
                    return "待成团";
                case 2:
                    return "已成团";
                case 3:
                    return "已结算";
                case 4:
                    return "已失效";
                default:
                    return "未知";
            }
        }
    }

    /** Store (商城) orders. */
    public static class MallStatusMapper {
        /**
         * Store codes differ from platform codes: 1 means 已结算 here but 已付款 for platform orders, so
         * use the mapper for the order's kind.
         */
        public static String toLabel(int status) {
            switch (status) {
                case -1:
                    return "已失效";
                case 0:
                    return "已付款";
                case 1:
                    return "已结算";
                default:
                    return "未知";
            }
        }
    }

    /** Platform orders (淘宝, 京东, 拼多多), also the status codes of the order list's tabs. */
    public static class ThirdStatusMapper {
        /**
         * 3 has no label here and shows as 未知.
         */
        public static String toLabel(int status) {
            switch (status) {
                case 1:
                    return "已付款";
                case 2:
                    return "已收货";
                case 4:
                    return "已失效";
                case 5:
                    return "已结算";
                default:
                    return "未知";
            }
        }
    }
}
