/*
 * Repository for ApiResponse entities built on the ORM's BaseRepository; firstOrNull reads every
 * stored row and returns the first one.
 */
package co.selrania.proximusevms.core.model.database.repository;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.BaseRepository;
import co.selrania.proximusevms.core.model.database.entity.ApiResponse;

import java.util.List;

public class ApiResponseRepository extends BaseRepository<ApiResponse> {

  public ApiResponseRepository(BaseDatabaseManager pDatabaseManager) {
    super(pDatabaseManager);
  }

  public ApiResponseRepository(BaseDatabaseManager pDatabaseManager,
      Class<? extends ApiResponse> pEntityClass) {
    super(pDatabaseManager, pEntityClass);
  }

  public ApiResponse firstOrNull() {
    final List<ApiResponse> presences = this.findAll();
    // A null or empty result returns null, so callers must check for it; which row comes first
    // depends on the order findAll returns.
    if (presences != null && !presences.isEmpty()) {
      return presences.get(0);
    }
    return null;
  }

}
