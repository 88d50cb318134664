package com.prinedor.iview;

import com.prinedor.data.entity.PartEntity;

import java.util.List;

/**
 * 排行榜页面
 */
public interface IRankView extends IBaseLoadRefreshAndMoreDataView<List<PartEntity>> {
}
