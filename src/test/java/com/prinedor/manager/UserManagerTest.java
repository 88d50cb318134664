package com.prinedor.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinedor.data.entity.OrderStateEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * VIP decisions of UserManager, fed the way the use cases feed it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    private final UserManager manager = UserManager.getInstance();

    @Before
    public void reset() {
        manager.setOrderStateEntity(null);
    }

    private static OrderStateEntity order(int state, long endTime) {
        OrderStateEntity order = new OrderStateEntity();
        order.setOrderstate(state);
        order.setOrderendtime(endTime);
        return order;
    }

    @Test
    public void vipComesOnlyFromTheOrderState() {
        assertFalse(manager.isVIP());
        // what CheckUserState stores for a VIP / non-VIP answer of the portal
        manager.setOrderStateEntity(order(3, -1));
        assertTrue(manager.isVIP());
        assertTrue(manager.isCanUnSubcribe());
        manager.setOrderStateEntity(order(4, 0));
        assertFalse(manager.isVIP());
        // monthly state without end time, but not a paying state
        manager.setOrderStateEntity(order(1, -1));
        assertFalse(manager.isVIP());
        // paid until a date: VIP until then, not cancellable
        manager.setOrderStateEntity(order(4, System.currentTimeMillis() + 86400000L));
        assertTrue(manager.isVIP());
        assertFalse(manager.isCanUnSubcribe());
        manager.setOrderStateEntity(order(3, System.currentTimeMillis() - 1000));
        assertFalse(manager.isVIP());
    }
}
